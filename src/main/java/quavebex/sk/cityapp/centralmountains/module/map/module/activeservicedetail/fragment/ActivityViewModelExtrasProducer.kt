/*
 * Supplies the creation extras for a ViewModel lookup: the given producer's extras when there is
 * one, otherwise the host activity's default extras; requireActivity throws when detached.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
