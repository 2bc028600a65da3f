/*
 * Span that sends clicks on its text to a listener and draws that text in a given color.
 */
package quavebex.sk.cityapp.centralmountains.model

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableString (private val listener : View.OnClickListener, val color : Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onClick(widget);
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the link color and underline; the color is then replaced and the underline
        // kept.
        super.updateDrawState(ds)
        ds.color = color
    }

}
