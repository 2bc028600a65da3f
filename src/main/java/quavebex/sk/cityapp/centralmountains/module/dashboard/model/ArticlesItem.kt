/*
 * Represents one article tile with an image, a button label, content text and an optional action,
 * built from JSON and carried through a Parcel. The Parcel constructor reads image, button,
 * content and action in the order writeToParcel writes them, and it asserts that the three strings
 * are non-null.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/*
 {
    "image": "image_url",
    "button": "Figure out",
    "icon": "icon-storage",
    "content": "Pay your local taxes",
    "action": {
      "key": "action_key_1",
      "value": "/users/savePushToken",
      "query":{
        "param1":"value1",
        "param2":"value2"
      }
    },
    "action":{
      "key":"action_redirect_from_rest_api",
      "value":"https://www.google.com/test.jpg"
    },
 */
class ArticlesItem(val image: String, val button: String, val content: String, val action: Action?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(button)
        parcel.writeString(content)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArticlesItem> {
        override fun createFromParcel(parcel: Parcel): ArticlesItem {
            return ArticlesItem(parcel)
        }

        override fun newArray(size: Int): Array<ArticlesItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Unlike Action.createFromJson, this throws JSONException when image, button or content is
         * missing, so callers must handle it; other fields such as icon are ignored.
         */
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ArticlesItem? {
            if (json == null) {
                return null
            }
            val image = json.getString("image")
            val button = json.getString("button")
            val content = json.getString("content")
            // A missing or unparsable action does not fail the item, because Action.createFromJson
            // returns null and the item keeps a null action.
            val action = Action.createFromJson(json.optJSONObject("action"))
            return ArticlesItem(image, button, content, action)
        }
    }
}
