/*
 * Identical extras fallback: it returns the producer's output when non-null, otherwise
 * defaultViewModelCreationExtras. For example, a producer yielding null still gets the defaults.
 */
package quavebex.sk.cityapp.centralmountains

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider6(private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
