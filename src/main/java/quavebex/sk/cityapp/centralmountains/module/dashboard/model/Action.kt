/*
 * Models a dashboard action: a key, a path or URL value, optional wizard pages, a query string and
 * optional request options. createFromJson builds it from server JSON and flattens the query
 * object into a string. The Parcel constructor and writeToParcel carry it between Android
 * components, and paramValue joins value and query into one target. The Parcel constructor must
 * read the fields in the same order writeToParcel writes them.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.cityapp.centralmountains.module.services.model.Wizard
import org.json.JSONException
import org.json.JSONObject

/*
 {
    "key":"action_sign_in",
    "value":"/authenticate/signIn/",
    "wizard":[
      {
        "image":"image url",
        "title":"title",
        "content":"content"
      },
      {
        "image":"image url",
        "title":"title",
        "content":"content"
      }
    ],
    "query":{
      "param1":"value1",
      "param2":"value2"
    }
  }
 */
data class Action(val key: String?, val value: String?, val wizard: List<Wizard>?, val query: String?, val options: ActionOptions?) : Parcelable {

    /**
     * Reads key, value, wizard list, query and options in exactly the order writeToParcel writes
     * them, and fills the wizard entries into a new ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            ArrayList<Wizard>().apply { parcel.readList(this, Wizard::class.java.classLoader) },
            parcel.readString(),
            parcel.readParcelable(ActionOptions::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeList(wizard)
        parcel.writeString(query)
        parcel.writeParcelable(options, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    val paramValue: String? get() {
        // With value "/authenticate/signIn/" and query "param1=value1&param2=value2" this returns
        // "/authenticate/signIn/?param1=value1&param2=value2"; an empty or null query returns
        // value unchanged.
        return if (query.isNullOrEmpty()) this.value else "${this.value}?${this.query}"
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): Action? {
            if (json == null) {
                return null
            }
            // Any JSONException from the getString calls below is caught, so a missing required
            // field yields a null action instead of an exception.
            return try {
                // key is required, so a missing key makes the whole action null, while a missing
                // value becomes an empty string.
                val key = json.getString("key")
                val value = json.optString("value")
                val wizardList = json.optJSONArray("wizard")
                val wizard = if (wizardList != null) {
                    ArrayList<Wizard>().apply {
                        for (i in 0 until wizardList.length()) {
                            val w = wizardList.optJSONObject(i)
                            // Every wizard page needs image, title and content; a page lacking any
                            // of them discards the whole action, not just that page.
                            val image = w.getString("image")
                            val title = w.getString("title")
                            val content = w.getString("content")
                            add(Wizard(image, title, content))
                        }
                    }
                } else {
                    null
                }

                // {"param1":"value1","param2":"value2"} becomes "param1=value1&param2=value2".
                // Pairs follow the order keys() yields, and values go in as they stand.
                val sb = StringBuilder()
                val queryJson = json.optJSONObject("query")
                if (queryJson != null) {
                    val queryIter = queryJson.keys()
                    while (queryIter.hasNext()) {
                        val k = queryIter.next()
                        sb.append("$k=${queryJson.getString(k)}")
                        if (queryIter.hasNext()) {
                            sb.append("&")
                        }
                    }
                }

                val options = ActionOptions.createFromJson(json.optJSONObject("options"))
                // query is never null here: it is an empty string when there is no query object,
                // and paramValue then returns value alone.
                Action(key, value, wizard, sb.toString(), options)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
