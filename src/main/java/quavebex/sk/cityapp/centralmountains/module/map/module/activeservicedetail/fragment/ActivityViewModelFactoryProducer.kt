/*
 * Returns the host activity's default ViewModel factory, so ViewModels are created for the
 * activity's scope; requireActivity throws when detached.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
