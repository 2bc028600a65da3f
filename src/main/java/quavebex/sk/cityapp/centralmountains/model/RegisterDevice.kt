/*
 * Builds the JSON body for registering a device. It holds a data object with type
 * customer_device_register, the given uuid as id, and attributes with the UI language, the app
 * version, name and type, the device model and maker, and the Android release. Each call builds a
 * new object from the current context and build values.
 */
package quavebex.sk.cityapp.centralmountains.model

import android.content.Context
import android.os.Build
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.util.Utils
import org.json.JSONException
import org.json.JSONObject

class RegisterDevice {
    companion object {
        /**
         * Declares JSONException for Java callers; put throws it for invalid values such as
         * non-finite numbers.
         */
        @Throws(JSONException::class)
        fun getJson(context: Context, uuid: String): JSONObject {

            var appVersion = Utils.getAppVersion(context)
            val jsonObject = JSONObject()
            val dataObject = JSONObject()
            dataObject.put("type", "customer_device_register")
            dataObject.put("id", uuid)

            val attributesObject = JSONObject()
            // The language code comes from a string resource, so it follows the resource set
            // chosen for the current locale.
            attributesObject.put("lang", context.getString(R.string.lang))

            val appJsonObject = JSONObject()
            appJsonObject.put("version", appVersion)
            appJsonObject.put("name", "QuavebexPay")
            appJsonObject.put("type", "MOBILE_APPLICATION")

            attributesObject.put("app", appJsonObject)

            attributesObject.put("type", "mobile")
            attributesObject.put("model", android.os.Build.MODEL)
            attributesObject.put("vendor", Build.MANUFACTURER)

            val osJsonObject = JSONObject()
            osJsonObject.put("name", "Android")
            osJsonObject.put("version", android.os.Build.VERSION.RELEASE)
            attributesObject.put("os", osJsonObject)

            dataObject.put("attributes", attributesObject)
            jsonObject.put("data", dataObject)

            return jsonObject
        }
    }
}
