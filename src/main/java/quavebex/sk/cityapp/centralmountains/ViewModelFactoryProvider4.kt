/*
 * Same factory provider: every call returns activity.defaultViewModelProviderFactory, giving
 * ViewModels the activity's standard creation path.
 */
package quavebex.sk.cityapp.centralmountains

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider4(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
