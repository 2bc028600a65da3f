// Small working replacement for Reword: walks a view tree and sets the texts of TextViews that were
// inflated from string resources (as remembered by RewordInterceptor) to Restring's current strings.
package dev.b3nedikt.reword

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.b3nedikt.restring.Restring
import java.util.WeakHashMap

object Reword {
    internal data class StringIds(val text: Int, val hint: Int)

    private val idsByView = WeakHashMap<TextView, StringIds>()

    internal fun remember(view: TextView, ids: StringIds) {
        synchronized(idsByView) { idsByView[view] = ids }
    }

    fun reword(view: View) {
        if (view is TextView) {
            val ids = synchronized(idsByView) { idsByView[view] }
            if (ids != null) {
                val resources = view.resources
                if (isString(view, ids.text)) view.text = Restring.textFor(resources, ids.text)
                if (isString(view, ids.hint)) view.hint = Restring.textFor(resources, ids.hint)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) reword(view.getChildAt(i))
        }
    }

    private fun isString(view: View, id: Int): Boolean =
        id != 0 && runCatching { view.resources.getResourceTypeName(id) == "string" }.getOrDefault(false)
}
