/*
 * Returns the base context wrapped by Restring, so resource strings resolve through Restring.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import dev.b3nedikt.restring.Restring

internal object RestringContextWrapper : (Context) -> Context {
    override fun invoke(base: Context): Context =
        Restring.wrapContext(base)
}
