package quavebex.sk.cityapp.centralmountains

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.appcompat.R as AppCompatR
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeTest {
    // MainActivity sets its own Toolbar as the action bar, which the app theme must leave free.
    @Test
    fun appThemeHasNoActionBar() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val values = themed.obtainStyledAttributes(intArrayOf(AppCompatR.attr.windowActionBar))
        assertFalse(values.getBoolean(0, true))
        values.recycle()
    }
}
