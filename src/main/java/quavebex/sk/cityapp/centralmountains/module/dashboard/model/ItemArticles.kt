/*
 * Models a carousel of articles as an Item subtype, built from JSON or restored from a parcel. The
 * parcel carries type, title, background colour and then the typed article list, in that order for
 * both writing and reading.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ItemArticles(type: String, title: String, backgroundColor: String, val articles : List<ArticlesItem>) : Item(type, title, backgroundColor) {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(ArticlesItem.CREATOR)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(backgroundColor)
        parcel.writeTypedList(articles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemArticles> {

        override fun createFromParcel(parcel: Parcel): ItemArticles {
            return ItemArticles(parcel)
        }

        override fun newArray(size: Int): Array<ItemArticles?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ItemArticles? {

            if (json == null) {
                return null
            }

            val type = json.getString("type")
            // optString gives an empty string for an absent title or background_color, so the
            // non-null parcel reads with !! hold for objects built here.
            val title = json.optString("title")
            val backgroundColor = json.optString("background_color")

            val articles = mutableListOf<ArticlesItem>()
            // items is required; getJSONArray throws JSONException, which Item.createFromJson
            // turns into null.
            val array = json.getJSONArray("items")
            for (i in 0 until array.length()) {
                val item = ArticlesItem.createFromJson(array.optJSONObject(i))
                // Rejected entries are dropped, so an array of 3 with one null result yields 2
                // articles.
                if (item != null) {
                    articles.add(item);
                }
            }

            return ItemArticles(type, title, backgroundColor, articles)
        }
    }
}
