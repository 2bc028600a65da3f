/*
 * Supplies ViewModel creation extras: the given producer's result when the producer exists and
 * returns non-null, otherwise the host activity's default extras, which requires an attached
 * activity.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
