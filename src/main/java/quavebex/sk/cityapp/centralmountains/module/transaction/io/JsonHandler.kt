/*
 * Turns API response JSON into model objects. Transaction pages are parsed entry by entry through
 * TransactionData.createFromJson and wrapped with the page total, while category lists pass each
 * data element to the Category JSON constructor. A missing key makes the org.json getters throw
 * JSONException, which reaches the caller.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.io

import quavebex.sk.cityapp.centralmountains.module.transaction.model.Category
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionData
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionListTaskResponse
import org.json.JSONObject

class JsonHandler {
    companion object {
        fun parseTransactionList(json: JSONObject): TransactionListTaskResponse {
            // The total comes from meta.page.total, not from the size of data, so it can differ
            // from the number of entries parsed here.
            val total = json.getJSONObject("meta").getJSONObject("page").getInt("total")

            val transactionList = arrayListOf<TransactionData>()
            val array = json.getJSONArray("data")

            for (i in 0 until array.length()) {
                // Entries for which createFromJson returns null are left out of the list.
                TransactionData.createFromJson(array.getJSONObject(i))?.also { transaction ->
                    transactionList.add(transaction)
                }
            }

            // Code 200 is fixed here; reaching this line means every getter above succeeded.
            return TransactionListTaskResponse(
                200,
                total,
                transactionList
            )
        }

        fun parseCategoryList(json: JSONObject): ArrayList<Category> {
            val array = json.getJSONArray("data")

            val categories = arrayListOf<Category>()

            for (i in 0 until array.length()) {
                val data = array.getJSONObject(i)
                categories.add(Category(data))
            }

            return categories
        }
    }
}
