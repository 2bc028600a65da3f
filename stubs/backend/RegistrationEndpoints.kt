// The replacement backend's registration and password-reset endpoints (module/registraton, module/forgotpassword),
// all called with the app's own token: a code texted to a phone (kept in Backend.smsCodes, where a test reads it as
// a user reads the SMS), the account created from a registration once it is processed, and the one-use reset tokens.
package backend

import backend.Backend.Companion.error
import backend.Backend.Companion.ok
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** An account being created: it stands in Backend.accounts once [polls] more polls have asked for it. */
class Registration(val account: Backend.Account, var polls: Int)

internal fun Backend.registration(request: Backend.Request): Backend.Response? {
    val route = "${request.method} ${request.path}"
    val processing = request.method == "GET" && request.path.startsWith("/api/account/register/processing/")
    if (!processing && route !in listOf("POST /api/account/register/verify", "PATCH /api/account/register/verify",
            "POST /api/account/register", "POST /api/account/password/register", "POST /api/account/password/verify",
            "POST /api/account/password/change", "POST /auth/temporary")) return null
    return withClient(request) {
        val body = request.json()
        val phone = body.optString(if (route == "POST /api/account/register") "login" else "phone")
        val account = accounts.values.firstOrNull { it.login == phone }
        when {
            processing -> {
                val registration = registrations[request.path.substringAfterLast("/")] ?: return@withClient error(404, "No such registration")
                if (registration.polls-- > 0) return@withClient Backend.Response(202, JSONObject().put("message", "Processing").toString())
                accounts[registration.account.id] = registration.account
                ok(JSONObject().put("message", "Processed"))
            }
            route == "POST /api/account/register/verify" ->
                if (account != null) error(409, "The phone number is already registered") else text(phone)
            route == "PATCH /api/account/register/verify" ->
                if (smsCodes[phone] == null || smsCodes[phone] != body.optString("code")) error(422, "The code is not valid")
                else ok(JSONObject().put("message", "Verified"))
            route == "POST /api/account/register" -> register(body, phone, account)
            account == null -> error(404, "No account has this phone number")
            route == "POST /api/account/password/register" -> {
                resetTokens.values.removeIf { it == phone } // a new code makes an earlier reset token void
                text(phone)
            }
            route == "POST /api/account/password/verify" -> {
                if (smsCodes[phone] == null || smsCodes[phone] != body.optString("verification_code"))
                    return@withClient Backend.Response(422, JSONObject().put("message", "The code is not valid")
                        .put("data", JSONObject().put("error", JSONObject().put("code", 422)))
                        .toString())
                smsCodes.remove(phone)
                val token = UUID.randomUUID().toString()
                resetTokens[token] = phone
                ok(JSONObject().put("message", "Verified").put("data", JSONObject().put("token", token)))
            }
            // the reset token is used once, for a new password or a temporary one; a void one is answered 409
            resetTokens.remove(body.optString("token")) != phone -> error(409, "The reset token is not valid")
            route == "POST /api/account/password/change" -> {
                account.password = body.optString("password").ifEmpty { return@withClient error(422, "The password is missing") }
                endSessions(account.id)
                ok(JSONObject().put("data", JSONObject()))
            }
            else -> {
                account.password = UUID.randomUUID().toString().take(12)
                endSessions(account.id)
                ok(JSONObject().put("data", JSONObject().put("password", account.password)))
            }
        }
    }
}

/** Texts a new four-digit code to [phone]. */
private fun Backend.text(phone: String): Backend.Response {
    if (!phone.matches(Regex("\\+[0-9]{9,15}"))) return error(422, "The phone number is not valid")
    smsCodes[phone] = (1000..9999).random().toString()
    return ok(JSONObject().put("message", "The code was sent to $phone"))
}

/** Creates the account: its phone verified with the code texted to it and every required document consented. */
private fun Backend.register(body: JSONObject, phone: String, existing: Backend.Account?): Backend.Response {
    if (existing != null) return error(409, "The phone number is already registered")
    if (smsCodes[phone] == null || smsCodes[phone] != body.optString("verification_code")) return error(422, "The phone number is not verified")
    val consents = body.optJSONArray("consents") ?: JSONArray()
    val documents = JSONObject(seed("account_settings.json")).getJSONArray("documents")
    for (i in 0 until documents.length()) {
        val document = documents.getJSONObject(i)
        if (document.optBoolean("required") && (0 until consents.length()).none { consents.getString(it) == document.getString("id") })
            return error(422, "Consent to ${document.getString("name")} is required")
    }
    if (listOf("password", "name", "surname").any { body.optString(it).isEmpty() }) return error(422, "The data is incomplete")
    smsCodes.remove(phone)
    val id = ((accounts.keys + registrations.values.map { it.account.id }).mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0) + 1
    val data = JSONObject().put("id", "$id").put("login", phone).put("password", body.getString("password")).put("telephone", phone)
        .put("email", body.optString("email").ifEmpty { JSONObject.NULL })
        .put("profile", JSONObject().put("nickname", JSONObject.NULL).put("avatar", JSONObject.NULL))
        .put("customer", JSONObject().put("id", "C-%04d".format(id)).put("name", body.getString("name")).put("surname", body.getString("surname")))
    val key = UUID.randomUUID().toString()
    registrations[key] = Registration(Backend.Account("$id", phone, body.getString("password"), data), registrationPolls)
    return Backend.Response(201, JSONObject().put("message", "The account is being created").put("data", JSONObject().put("id", key)).toString())
}
