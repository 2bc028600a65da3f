/*
 * Maps the payment lookup's JSON reply into a ScanTaskResponse with code 200, holding a Payment
 * and an optional payee phone number. Every required field is read with a get call, so any missing
 * one throws JSONException, which postScan turns into code 410. The expected shape is
 * data.attributes.account.to with name and id, data.attributes.account.from as an array, and
 * data.meta.qr with body and files.png.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.io

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Account
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment
import quavebex.sk.cityapp.centralmountains.module.scanner.model.ScanTaskResponse
import org.json.JSONObject

class JsonHandler {
    companion object {
        fun parseScanResponse(json: JSONObject): TaskResponse {
            val accountName =
                json.getJSONObject("data").getJSONObject("attributes").getJSONObject(
                    "account"
                ).getJSONObject(
                    "to"
                ).getString("name")
            val accountId =
                json.getJSONObject("data").getJSONObject("attributes").getJSONObject(
                    "account"
                ).getJSONObject(
                    "to"
                ).getString("id")
            // The amount is optional: without an amount object it stays 0.0, and with {"value":
            // 12.5} it becomes 12.5.
            var amount = 0.0
            if (json.getJSONObject("data").getJSONObject("attributes").optJSONObject("amount") != null)
                amount = json.getJSONObject("data").getJSONObject("attributes").getJSONObject("amount").getDouble(
                    "value"
                )
            val qrBody = json.getJSONObject("data").getJSONObject("meta").getJSONObject(
                "qr"
            ).getString("body")
            val qrPng = json.getJSONObject("data").getJSONObject("meta").getJSONObject(
                "qr"
            ).getJSONObject("files").getString("png")
            // Payer accounts keep the order of the from array; an empty array gives an empty list.
            val accountFrom =  ArrayList<Account>()
            val jsonArray = json.getJSONObject("data")
                .getJSONObject("attributes")
                .getJSONObject("account")
                .getJSONArray("from")

            for (i in 0 until jsonArray.length()) {
                // Ak potrebujete vytvoriť Account z každého objektu
                val account = Account.parseFromJson(jsonArray.getJSONObject(i))
                accountFrom.add(account)
            }
            // Without a customer object the phone is null, and postScan skips the add-contact
            // dialog. When customer is present, customer.to must exist or this throws.
            val customer = if (json.getJSONObject("data").getJSONObject("attributes")
                    .has("customer")
            ) json.getJSONObject("data").getJSONObject("attributes")
                .getJSONObject("customer")
                .getJSONObject(
                    "to"
                ).optString(
                    "phone_number"
                ) else null
            val payment = Payment(accountName, accountId, amount, accountFrom, qrBody, qrPng)
            return ScanTaskResponse(200, payment, customer)
        }
    }
}
