/*
 * Task response that carries a code and a map of translations, which may be null.
 */
package quavebex.sk.cityapp.centralmountains.model

class TranslationsResponse(code: Int, val translations: HashMap<String, String>?) : TaskResponse(code)
