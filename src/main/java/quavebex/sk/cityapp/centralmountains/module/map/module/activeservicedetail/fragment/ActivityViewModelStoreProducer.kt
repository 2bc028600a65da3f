/*
 * Returns the host activity's ViewModelStore, so every fragment of that activity shares the
 * ViewModel instances.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
