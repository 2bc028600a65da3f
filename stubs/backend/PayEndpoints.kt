// The payment endpoints of the replacement backend (the gateway's /v1/app/... paths): a scanned payment QR
// (POST /v1/app/qr/scan) names the account it pays to, the amount if it fixes one and the payer's own accounts; a
// transfer (POST /v1/app/transactions) is kept unsigned until the payer signs it
// (PATCH /v1/app/transactions/sign/{id}), which moves the money between the accounts Backend.payAccounts keeps.
// Accounts and codes are seeded from seed/pay.json: an account's owner is a user account's id (none for the city's),
// and a recipient with an owner comes with the owner's telephone.
package backend

import backend.Backend.Companion.error
import backend.Backend.Companion.ok
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID

internal fun Backend.pay(request: Backend.Request): Backend.Response? {
    val route = "${request.method} ${request.path}"
    return when {
        route == "POST /v1/app/qr/scan" -> withAccount(request) { scanPayment(it, request.json()) }
        route == "POST /v1/app/transactions" -> withAccount(request) { transfer(it, request.json()) }
        route.startsWith("PATCH /v1/app/transactions/sign/") -> withAccount(request) { sign(it, request.path.substringAfterLast("/")) }
        else -> null
    }
}

/** The payment accounts by id, read from the seed when first asked for; balances change as payments are signed. */
fun Backend.payAccounts(): Map<String, JSONObject> {
    if (wallets.isEmpty()) {
        val seeded = JSONObject(seed("pay.json")).getJSONArray("accounts")
        for (i in 0 until seeded.length()) seeded.getJSONObject(i).let { wallets[it.getString("id")] = it }
    }
    return wallets
}

private fun Backend.payAccount(id: String) = payAccounts()[id]

private fun Backend.ownAccounts(account: Backend.Account) =
    payAccounts().values.filter { it.optString("owner") == account.id }.sortedBy { it.getString("name") }

private fun Backend.scanPayment(account: Backend.Account, body: JSONObject): Backend.Response {
    val text = body.optJSONObject("data")?.optString("id") ?: ""
    val code = JSONObject(seed("pay.json")).getJSONObject("codes").optJSONObject(text) ?: return error(404, "Unknown QR code")
    val to = payAccount(code.getString("to"))!!
    val from = JSONArray()
    ownAccounts(account).forEach { from.put(JSONObject().put("id", it.getString("id")).put("name", it.getString("name")).put("selected", it.optBoolean("selected"))) }
    val attributes = JSONObject().put("account", JSONObject().put("to", JSONObject().put("id", to.getString("id")).put("name", to.getString("name"))).put("from", from))
    if (code.has("amount")) attributes.put("amount", JSONObject().put("value", code.getDouble("amount")).put("unit", "EUR"))
    accounts[to.optString("owner")]?.let { owner -> attributes.put("customer", JSONObject().put("to", JSONObject().put("phone_number", owner.data.getString("telephone")))) }
    val png = "https://media.example/qr/${URLEncoder.encode(text, "UTF-8")}.png"
    return ok(JSONObject().put("data", JSONObject().put("type", "app/qr/scan").put("id", text).put("attributes", attributes)
        .put("meta", JSONObject().put("qr", JSONObject().put("body", text).put("files", JSONObject().put("png", png))))))
}

/** A transfer from one of the caller's accounts: kept unsigned; a QR's fixed amount and recipient must be kept. */
private fun Backend.transfer(account: Backend.Account, body: JSONObject): Backend.Response {
    val data = body.optJSONObject("data") ?: return error(422, "data is missing")
    val amount = data.optJSONObject("attributes")?.optJSONObject("amount")?.optDouble("value") ?: Double.NaN
    val relations = data.optJSONObject("relationships") ?: JSONObject()
    val accountsData = relations.optJSONObject("accounts")?.optJSONObject("data") ?: return error(422, "accounts are missing")
    val from = accountsData.optJSONObject("from")?.optString("id")?.let { payAccount(it) }
    if (from == null || from.optString("owner") != account.id) return error(403, "Not your account")
    val to = accountsData.optJSONArray("to")?.optJSONObject(0)?.optString("id")?.let { payAccount(it) } ?: return error(404, "Unknown recipient")
    if (amount.isNaN() || amount <= 0) return error(422, "The amount must be positive")
    relations.optJSONObject("qr")?.optJSONObject("data")?.optString("id")?.let { qr ->
        val code = JSONObject(seed("pay.json")).getJSONObject("codes").optJSONObject(qr) ?: return error(404, "Unknown QR code")
        if (code.getString("to") != to.getString("id") || (code.has("amount") && code.getDouble("amount") != amount))
            return error(422, "The payment does not match its QR code")
    }
    val id = UUID.randomUUID().toString()
    val note = data.optJSONObject("attributes")?.opt("note") ?: JSONObject.NULL
    transactions[id] = JSONObject().put("id", id).put("owner", account.id).put("from", from.getString("id"))
        .put("to", to.getString("id")).put("amount", amount).put("note", note).put("status", "unsigned")
    return Backend.Response(201, JSONObject().put("data", transactionJson(transactions[id]!!)).toString())
}

/** Signing moves the amount if the payer's account holds it; a transaction is signed once. */
private fun Backend.sign(account: Backend.Account, id: String): Backend.Response {
    val transaction = transactions[id]?.takeIf { it.getString("owner") == account.id } ?: return error(404, "Unknown transaction")
    if (transaction.getString("status") != "unsigned") return error(409, "Already signed")
    val from = payAccount(transaction.getString("from"))!!
    val to = payAccount(transaction.getString("to"))!!
    val amount = transaction.getDouble("amount")
    if (from.getDouble("balance") < amount) return error(422, "Insufficient funds")
    from.put("balance", from.getDouble("balance") - amount)
    to.put("balance", to.getDouble("balance") + amount)
    transaction.put("status", "signed")
    return ok(JSONObject().put("data", transactionJson(transaction)))
}

private fun transactionJson(transaction: JSONObject) = JSONObject().put("type", "app/transactions").put("id", transaction.getString("id"))
    .put("attributes", JSONObject().put("amount", JSONObject().put("value", transaction.getDouble("amount")).put("unit", "EUR"))
        .put("note", transaction.get("note")).put("status", transaction.getString("status")))
