/*
 * Builds a Profile from JSON, reading nickname and avatar through JSONParser.getNullableString.
 * Null input returns null, and a JSONException is caught and turned into null.
 */
package quavebex.sk.cityapp.centralmountains.module.account.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser

import org.json.JSONException
import org.json.JSONObject

class Profile(var nickname: String?,
              var avatar: String?) {

    companion object {
        fun createFromJson(jsonObject: JSONObject?): Profile? {
            return try {
                if (jsonObject == null) return null
                val nickname = JSONParser.getNullableString(jsonObject,"nickname")
                val avatarUrl = JSONParser.getNullableString(jsonObject,"avatar")
                return Profile(nickname, avatarUrl)
            } catch(ex: JSONException) {
                null
            }
        }
    }
}
