/*
 * Holds one category with its groups, built either from an API JSON element or from a Parcel. The
 * JSON constructor reads type, id and attributes.name, and hands attributes.table to parseGroups,
 * which makes one CategoryGroup per table entry. writeToParcel and the Parcel constructor must use
 * the same order: type, id, name, then the group list.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Category(val type: String, val id: String, val name: String, val groups: ArrayList<CategoryGroup>) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<CategoryGroup>().also {
            // readList fills the new list in place, and the CategoryGroup class loader lets it
            // rebuild the groups that writeList wrote.
            parcel.readList(it, CategoryGroup::class.java.classLoader)
        }
    )

    constructor(json: JSONObject) : this(
        json.getString("type"),
        json.getString("id"),
        json.getJSONObject("attributes").getString("name"),
        parseGroups(json)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeList(groups)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

        /**
         * An empty table gives an empty list; a missing attributes or table key throws
         * JSONException.
         */
        private fun parseGroups(json: JSONObject): ArrayList<CategoryGroup> {
            val table = arrayListOf<CategoryGroup>()

            val array = json.getJSONObject("attributes").getJSONArray("table")

            for (i in 0 until array.length()) {
                val data = array.getJSONObject(i)
                table.add(CategoryGroup(data))
            }

            return table
        }
    }
}
