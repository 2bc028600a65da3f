package quavebex.sk.cityapp.centralmountains.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardUtils {
    companion object {

        /**
         * Hides the soft keyboard from whichever view has focus; without an activity or a focused
         * view there is nothing to hide.
         */
        fun hideKeyboard(activity: Activity?) {
            val view: View = activity?.currentFocus ?: return
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Focuses editText and opens the soft keyboard for it.
         */
        fun showKeyboard(activity: Activity?, editText: EditText) {
            editText.requestFocus()
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
