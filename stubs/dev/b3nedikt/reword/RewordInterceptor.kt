// Small working replacement for Reword's ViewPump interceptor: remembers which string resources a
// TextView's android:text and android:hint came from, and shows Restring's replacements at once.
package dev.b3nedikt.reword

import android.util.AttributeSet
import android.widget.TextView
import dev.b3nedikt.viewpump.InflateResult
import dev.b3nedikt.viewpump.Interceptor

object RewordInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view
        val attrs = result.attrs
        if (view is TextView && attrs != null) {
            val ids = stringIds(attrs)
            if (ids.text != 0 || ids.hint != 0) {
                Reword.remember(view, ids)
                Reword.reword(view)
            }
        }
        return result
    }

    private fun stringIds(attrs: AttributeSet): Reword.StringIds {
        var text = 0
        var hint = 0
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeNameResource(i)) {
                android.R.attr.text -> text = attrs.getAttributeResourceValue(i, 0)
                android.R.attr.hint -> hint = attrs.getAttributeResourceValue(i, 0)
            }
        }
        return Reword.StringIds(text, hint)
    }
}
