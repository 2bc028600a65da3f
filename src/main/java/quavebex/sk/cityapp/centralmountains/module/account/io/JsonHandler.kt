/*
 * Turns an API response into Account objects wrapped in an AccountTaskResponse. parseAccounts
 * checks the type of the "data" value: an array gives one Account per element, a single object
 * gives a one-element list, and any other value gives status 410 with an empty list. parseAccount
 * reads fields from "attributes" and its nested "is", "notifications" and "qr" objects, then picks
 * an account id from "relationships.accounts.data". Required keys use get* calls, which throw
 * JSONException when absent, while optional keys use opt* calls that fall back to defaults.
 */
package quavebex.sk.cityapp.centralmountains.module.account.io

import quavebex.sk.cityapp.centralmountains.module.account.model.Account
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountTaskResponse

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class JsonHandler {
    companion object {

        fun parseAccounts(json: JSONObject): AccountTaskResponse {
            // A missing "data" key makes JSONObject.get throw rather than reach the 410 branch,
            // while a JSON null value reaches the else branch.
            return when (val dataObject: Any? = json["data"]) {
                is JSONArray -> {
                    val accounts = ArrayList<Account>()
                    for (i in 0 until dataObject.length()) {
                        // Every element must be an object, and one failing element throws out of
                        // the whole parse, so no partial list is returned.
                        val accountJSON = dataObject.getJSONObject(i)
                        accounts.add(parseAccount(accountJSON))
                    }
                    AccountTaskResponse(200, accounts)
                }
                is JSONObject -> {
                    val accounts = ArrayList<Account>()
                    accounts.add(parseAccount(dataObject))
                    AccountTaskResponse(200, accounts)
                }
                else -> {
                    // For example, a string or JSON null in "data" ends here.
                    AccountTaskResponse(410, ArrayList())
                }
            }
        }

        fun parseAccount(json: JSONObject): Account {
            var id = json.getString("id")
            // optString yields "" when the key is absent, so name, surname, customerKey, language
            // and address default to empty strings, while login, avatar and every flag and qr
            // field are required.
            var name = json.getJSONObject("attributes").optString("name")
            var surname = json.getJSONObject("attributes").optString("surname")
            var login = json.getJSONObject("attributes").getString("login")
            var email = json.getJSONObject("attributes").optString("email", "")
            var customerKey = json.getJSONObject("attributes").optString("customer_key")
            var language = json.getJSONObject("attributes").optString("language")
            var resident = json.getJSONObject("attributes").getJSONObject("is").getBoolean("resident")
            var developer = json.getJSONObject("attributes").getJSONObject("is").getBoolean("developer")
            var push = json.getJSONObject("attributes").getJSONObject("notifications").getBoolean("push")
            var emailNotification = json.getJSONObject("attributes").getJSONObject("notifications").getBoolean("email")
            var sound = json.getJSONObject("attributes").getJSONObject("notifications").getBoolean("sound")
            var address = json.getJSONObject("attributes").optString("address")
            var avatar = json.getJSONObject("attributes").getString("avatar")
            var qrText = json.getJSONObject("attributes").getJSONObject("qr").getString("body")
            var qrImage = json.getJSONObject("attributes").getJSONObject("qr")
                .getJSONObject("files").getString("png")

            // An empty "data" array is allowed and leaves accountId as "".
            val accounts = json.getJSONObject("relationships").getJSONObject("accounts")

            // The first related account is the default; one flagged as main takes precedence
            var accountId = ""
            val data = accounts.getJSONArray("data")
            for (i in 0 until data.length()) {
                val entry = data.getJSONObject(i)
                if(i==0) accountId = entry.getString("id")
                if(entry.has("is")) {
                    val attributes = entry.getJSONObject("is")
                    // optBoolean is false when "main" is missing. For [A, B{is:{main:true}}, C], A
                    // is set at i=0 and B then overrides it; if several entries are main, the last
                    // one wins.
                    if (attributes.optBoolean("main")) {
                        accountId = entry.getString("id")
                    }
                }

            }

            // The JSON "id" goes into idString, and the chosen relationship id goes into
            // accountId.
            return Account(
                id,
                name,
                surname,
                login,
                email,
                customerKey,
                language,
                resident,
                developer,
                push,
                emailNotification,
                sound,
                address,
                avatar,
                qrText,
                qrImage,
                accountId
            )
        }
    }
}
