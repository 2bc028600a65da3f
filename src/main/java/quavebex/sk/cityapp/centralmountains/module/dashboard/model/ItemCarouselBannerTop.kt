/*
 * Models a dashboard item that combines a top banner, an optional button and a carousel of
 * CarouselBannerTopItem entries, built from JSON or a Parcel. The JSON factory reads the nested
 * button and banner objects; each supplies a name or a background plus an Action, and the factory
 * then collects the carousel entries. The Parcel constructor restores the same eight fields in the
 * order writeToParcel emits them.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ItemCarouselBannerTop (type: String, title: String, backgroundColor: String,
                             val buttonName: String?, val buttonAction: Action?, val bannerBackground: BannerBackground?,
                             val bannerAction: Action?, val carousel: List<CarouselBannerTopItem>) : Item(type, title, backgroundColor) {

    /**
     * The !! reads make type, title, backgroundColor and carousel mandatory in the parcel; the
     * other four fields may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(Action::class.java.classLoader),
            parcel.readParcelable(BannerBackground::class.java.classLoader),
            parcel.readParcelable(Action::class.java.classLoader),
            parcel.createTypedArrayList(CarouselBannerTopItem)!!) {
    }

    /**
     * The nullable parcelables go through writeParcelable, so a null action or background reads
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(backgroundColor)
        parcel.writeString(buttonName)
        parcel.writeParcelable(buttonAction, flags)
        parcel.writeParcelable(bannerBackground, flags)
        parcel.writeParcelable(bannerAction, flags)
        parcel.writeTypedList(carousel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemCarouselBannerTop> {
        override fun createFromParcel(parcel: Parcel): ItemCarouselBannerTop {
            return ItemCarouselBannerTop(parcel)
        }

        override fun newArray(size: Int): Array<ItemCarouselBannerTop?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ItemCarouselBannerTop? {

            return json?.let {
                val type = it.getString("type")
                val title = it.optString("title")
                val backgroundColor = it.optString("background_color")
                // Both button fields come from the same nested object. When that object is absent,
                // the name is null and Action.createFromJson receives null; the banner fields
                // below follow the same pattern.
                val buttonName = it.optJSONObject("button")?.optString("name")
                val buttonAction = Action.createFromJson(it.optJSONObject("button")?.optJSONObject("action"))
                val bannerBackground = BannerBackground.createFromJson(it.optJSONObject("banner")?.optJSONObject("background"))
                val bannerAction = Action.createFromJson(it.optJSONObject("banner")?.optJSONObject("action"))
                val carousel = arrayListOf<CarouselBannerTopItem>()
                // carousel is mandatory, and getJSONArray throws JSONException when it is missing.
                // Entries for which the item factory returns null are skipped.
                val carouselJson = it.getJSONArray("carousel")

                for (i in 0 until carouselJson.length()) {
                    val carouselItem = CarouselBannerTopItem.createFromJson(carouselJson.optJSONObject(i))
                    carouselItem?.let { carousel.add(it) }
                }

                return ItemCarouselBannerTop(type, title, backgroundColor, buttonName, buttonAction, bannerBackground, bannerAction, carousel)
            }
        }
    }
}
