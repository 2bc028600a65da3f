/*
 * A Gson type token for a string-to-string HashMap, the shape of the translation attributes.
 */
package quavebex.sk.cityapp.centralmountains

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class MainActivityTranslationsTypeToken : TypeToken<HashMap<String, String>>()
