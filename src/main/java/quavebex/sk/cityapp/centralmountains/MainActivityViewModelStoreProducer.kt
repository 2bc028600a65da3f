/*
 * Returns the given activity's ViewModelStore on each call, so ViewModels resolved through it are
 * scoped to that activity.
 */
package quavebex.sk.cityapp.centralmountains

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
