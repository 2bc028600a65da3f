/*
 * Supplies CreationExtras for a ViewModel lookup: the given producer's result when it is present
 * and non-null, otherwise the activity's defaults.
 */
package quavebex.sk.cityapp.centralmountains

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
