// Small working replacement for the Restring string-replacement library: keeps strings put per
// locale and serves them through wrapped contexts, by resource entry name, before the app's own.
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale

object Restring {
    private val stringsByLocale = mutableMapOf<Locale, MutableMap<String, CharSequence>>()
    private var currentLocale: Locale = Locale.getDefault()

    /** The locale whose strings are served. */
    val locale: Locale
        get() = currentLocale

    /** Starts serving the strings of the context's configured locale. */
    fun init(context: Context) {
        val locales = context.resources.configuration.locales
        if (!locales.isEmpty) currentLocale = locales[0]
    }

    fun setLocale(locale: Locale) {
        currentLocale = locale
    }

    /** Adds [strings] (keyed by string resource name) for [locale], replacing values already put. */
    fun putStrings(locale: Locale, strings: Map<String, CharSequence>) {
        synchronized(stringsByLocale) {
            stringsByLocale.getOrPut(locale) { mutableMapOf() }.putAll(strings)
        }
    }

    /** A context whose getString/getText return the strings put for the current locale. */
    fun wrapContext(base: Context): Context =
        if (base is RestringContext) base else RestringContext(base)

    /** The string put for resource [id] in the current locale, or null if none was put. */
    internal fun replacementFor(resources: Resources, id: Int): CharSequence? {
        val name = try {
            resources.getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return synchronized(stringsByLocale) { stringsByLocale[currentLocale]?.get(name) }
    }

    /** The text of string resource [id]: the replacement if one was put, else the resource's own. */
    internal fun textFor(resources: Resources, id: Int): CharSequence =
        replacementFor(resources, id) ?: resources.getText(id)
}

private class RestringContext(base: Context) : ContextWrapper(base) {
    private var wrapped: RestringResources? = null

    override fun getResources(): Resources {
        val real = baseContext.resources
        val current = wrapped
        if (current != null && current.real === real && current.impl === real.impl) return current
        return RestringResources(real).also { wrapped = it }
    }
}

/**
 * Shares the real resources' implementation and class loader (so drawables, configuration and
 * caches are the real ones) and answers string look-ups with the replacements first.
 */
private class RestringResources(val real: Resources) : Resources(real.classLoader) {
    init {
        impl = real.impl
    }

    override fun getText(id: Int): CharSequence =
        Restring.replacementFor(this, id) ?: real.getText(id)

    override fun getText(id: Int, def: CharSequence?): CharSequence? =
        Restring.replacementFor(this, id) ?: real.getText(id, def)

    override fun getString(id: Int): String = getText(id).toString()

    override fun getString(id: Int, vararg formatArgs: Any?): String =
        String.format(configuration.locales[0], getString(id), *formatArgs)
}
