// Replacement for the city's backend, which can't be had here: one HTTPS server on 127.0.0.1:443 that answers
// every host the app calls (build/backend-cert.sh maps them to loopback and certifies them). It keeps its own state
// (accounts and the tokens it issued), seeded from the JSON files in stubs/backend/seed/, and computes each reply
// from the request and that state.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Backend(internal val seedDir: File = File("stubs/backend/seed")) {

    class Request(val method: String, val path: String, val query: Map<String, String>,
                  val headers: Map<String, String>, val body: String, val bytes: ByteArray = body.toByteArray()) {
        fun form(): Map<String, String> = parseForm(body)
        fun json(): JSONObject = if (body.isBlank()) JSONObject() else JSONObject(body)
    }

    class Response(val code: Int, val body: String? = null, val contentType: String = "application/json",
                   val bytes: ByteArray? = body?.toByteArray())

    class Account(val id: String, val login: String, var password: String, val data: JSONObject)

    private class Grant(val accountId: String?, val expiresAt: Long)

    val accounts = ConcurrentHashMap<String, Account>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    /** Access tokens of the sessions the backend ended itself (a password change): answered 424, not 401. */
    val endedTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    var tokenLifetimeSeconds = 3600L
    /** The chat token each account was given last (GET /api/chat/account), and how long such a token lasts. */
    val chatTokens = ConcurrentHashMap<String, String>()
    var chatTokenLifetimeSeconds = 3600L
    var debug = false
    /** The dashboards' items by key ("home" and each child dashboard's), read from the seed when first asked for. */
    val dashboards = ConcurrentHashMap<String, JSONArray>()
    /** The payment accounts (seed/pay.json, read when first asked for) and the transfers made, by id. */
    val wallets = ConcurrentHashMap<String, JSONObject>()
    val transactions = ConcurrentHashMap<String, JSONObject>()
    /** The SmartWay map's items and each account's rides and loans (MapEndpoints.kt). */
    internal lateinit var mapState: MapState
    /** Public transport: the ticket kinds on sale under "tickets" (seed/transport-tickets.json), each account's orders under its id. */
    val transport = ConcurrentHashMap<String, JSONArray>()
    /** The service stations by id (seed/stations.json) and the orders placed at them by id (OrderEndpoints.kt). */
    val stations = ConcurrentHashMap<String, JSONObject>()
    val orders = ConcurrentHashMap<String, JSONObject>()
    /** Registration and password reset (RegistrationEndpoints.kt): the last code texted to each phone, the reset
     *  tokens (to their phone), the accounts being created by registration key, and how many polls a new one waits. */
    val smsCodes = ConcurrentHashMap<String, String>()
    val resetTokens = ConcurrentHashMap<String, String>()
    val registrations = ConcurrentHashMap<String, Registration>()
    var registrationPolls = 0
    /** The push token each account's device registered last (PushEndpoints.kt). */
    val pushTokens = ConcurrentHashMap<String, String>()
    /** How many photos each ride was sent (POST …/rides/{id}/media, RentalEndpoints.kt). */
    val rideMedia = ConcurrentHashMap<Int, Int>()
    /** Each account's uploaded avatar: its address's path and the picture (AccountEndpoints.kt, served by WebEndpoints.kt). */
    val avatars = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private var server: HttpsServer? = null
    /** The plain-HTTP listener beside it (TvEndpoints.kt). */
    private var plain: com.sun.net.httpserver.HttpServer? = null

    init {
        reset()
    }

    /** Forgets every token and reloads the accounts and settings from the seed files. */
    fun reset() {
        accounts.clear(); accessTokens.clear(); refreshTokens.clear()
        endedTokens.clear(); chatTokens.clear(); chatTokenLifetimeSeconds = 3600L
        dashboards.clear(); rideMedia.clear(); avatars.clear(); wallets.clear(); transactions.clear(); orders.clear(); stations.clear()
        mapState = MapState(JSONObject(seed("map.json")))
        transport.clear()
        JSONObject(seed("stations.json")).let { seed -> seed.keys().forEach { stations[it] = seed.getJSONObject(it) } }
        smsCodes.clear(); resetTokens.clear(); registrations.clear(); registrationPolls = 0; pushTokens.clear()
        val seed = JSONArray(seed("accounts.json"))
        for (i in 0 until seed.length()) {
            val a = seed.getJSONObject(i)
            accounts[a.getString("id")] = Account(a.getString("id"), a.getString("login"), a.getString("password"), a)
        }
        debug = JSONObject(seed("settings.json")).optBoolean("debug")
    }

    fun seed(name: String) = File(seedDir, name).readText()

    fun start(port: Int = 443): Backend {
        val keyStore = KeyStore.getInstance("PKCS12")
        val password = "backend".toCharArray()
        FileInputStream(System.getProperty("backend.keystore", "target/backend/keystore.p12")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        val https = HttpsServer.create(InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), port), 0)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.createContext("/") { exchange -> answer(exchange) }
        https.start()
        server = https
        plain = plainHttp()
        return this
    }

    fun stop() {
        server?.stop(0)
        plain?.stop(0); plain = null
        server = null
    }

    internal fun answer(exchange: HttpExchange) {
        val response = try {
            val uri = exchange.requestURI
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val body = exchange.requestBody.readBytes()
            handle(Request(exchange.requestMethod, uri.path, parseForm(uri.rawQuery ?: ""), headers, body.toString(Charsets.UTF_8), body))
        } catch (e: Exception) {
            error(500, e.toString())
        }
        val bytes = response.bytes ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    fun handle(request: Request): Response = when {
        request.path == "/auth/token" && request.method == "POST" -> token(request.form())
        request.path == "/api/settings" -> withClient(request) { settings() }
        // each area's endpoints stand in a file of their own beside this one, as extensions answering null when
        // the request is not theirs
        else -> session(request) ?: account(request) ?: chat(request) ?: dashboard(request) ?: tickets(request) ?: scan(request) ?: pay(request) ?: map(request) ?: transport(request) ?: web(request) ?: orders(request) ?: tv(request) ?: registration(request) ?: device(request) ?: rentals(request)
            ?: error(404, "Not found: ${request.method} ${request.path}")
    }

    // Tokens -------------------------------------------------------------------------------------------------------

    private fun token(form: Map<String, String>): Response {
        if (form["client_id"].isNullOrEmpty() || form["client_secret"].isNullOrEmpty()) return error(401, "invalid_client")
        return when (form["grant_type"]) {
            "password" -> {
                val account = accounts.values.firstOrNull { it.login == form["username"] && it.password == form["password"] }
                    ?: return error(401, "invalid_grant")
                issue(account.id)
            }
            "refresh_token" -> {
                val accountId = refreshTokens.remove(form["refresh_token"] ?: "") ?: return error(401, "invalid_grant")
                issue(accountId)
            }
            "client_credentials" -> issue(null)
            else -> error(400, "unsupported_grant_type")
        }
    }

    private fun issue(accountId: String?): Response {
        val access = UUID.randomUUID().toString()
        accessTokens[access] = Grant(accountId, System.currentTimeMillis() + tokenLifetimeSeconds * 1000)
        val body = JSONObject().put("token_type", "Bearer").put("access_token", access).put("expires_in", tokenLifetimeSeconds)
        if (accountId != null) {
            val refresh = UUID.randomUUID().toString()
            refreshTokens[refresh] = accountId
            body.put("refresh_token", refresh)
        }
        return ok(body)
    }

    private fun grant(request: Request): Grant? {
        val bearer = request.headers["authorization"]?.removePrefix("Bearer ") ?: return null
        val grant = accessTokens[bearer] ?: return null
        return if (grant.expiresAt > System.currentTimeMillis()) grant else null
    }

    /** The caller of [block] holds a token this backend issued, a user's or the app's own. */
    fun withClient(request: Request, block: (String?) -> Response): Response {
        val grant = grant(request) ?: return error(401, "Unauthenticated")
        return block(grant.accountId)
    }

    /** The caller of [block] holds a user's token. */
    fun withAccount(request: Request, block: (Account) -> Response): Response {
        val grant = grant(request) ?: return error(401, "Unauthenticated")
        val account = grant.accountId?.let { accounts[it] } ?: return error(401, "Unauthenticated")
        return block(account)
    }

    /** Forgets every token issued to the account [accountId]. */
    fun revoke(accountId: String) {
        accessTokens.values.removeIf { it.accountId == accountId }
        refreshTokens.values.removeIf { it == accountId }
    }

    /** Ends every session of the account [accountId], keeping their access tokens in [endedTokens]. */
    fun endSessions(accountId: String) {
        accessTokens.entries.filter { it.value.accountId == accountId }.forEach { endedTokens.add(it.key) }
        revoke(accountId)
    }

    // Endpoints ----------------------------------------------------------------------------------------------------

    private fun settings() = ok(JSONObject().put("data", JSONObject().put("debug", debug)))

    companion object {
        fun ok(body: JSONObject) = Response(200, body.toString())
        fun error(code: Int, message: String) =
            Response(code, JSONObject().put("error", message).put("message", message).toString())

        fun parseForm(text: String): Map<String, String> = text.split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }
}
