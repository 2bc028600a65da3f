/*
 * Defines the base dashboard element and the factory that turns one JSON object into the matching
 * subtype. Every element carries a type string, an optional title and an optional background
 * colour. Item.createFromJson reads the type and hands the whole object to that subtype's own
 * createFromJson. The constants name the strings the factory matches on, and the base class
 * parcels only its three shared fields.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * Values of the type key in dashboard JSON; createFromJson compares against the same literals
 * rather than against these constants.
 */
const val TYPE_BACKGROUND_FOOTER = "background-footer"
const val TYPE_CAROUSEL_BANNER_TOP = "carousel-banner-top"
const val TYPE_CAROUSEL_ARTICLE = "carousel-article"
const val TYPE_BANNER = "banner"
const val TYPE_BANNER_BOTTOM_BUTTON = "banner-bottom-button"
const val TYPE_BANNER_INHERIT_BUTTON = "banner-inherit-button"
const val TYPE_MATCHES = "matches"
const val TYPE_MATCH = "match"
const val TYPE_EVENT = "event"
const val TYPE_VIDEO_BANNER = "video-banner"
const val TYPE_TOP_SPACE = "top-space"
const val TYPE_LIST = "list"
const val TYPE_GRID_ICON_DSB = "grid-icon"
const val TYPE_FLOATING_BUTTONS = "floating-buttons"
const val TYPE_HTML = "html"
const val TYPE_GRID = "grid"
const val TYPE_CAROUSEL_BACKGROUND = "carousel-background"

open class Item(val type: String, val title: String?, val backgroundColor: String?) : Parcelable {

    /**
     * Reads type, title and backgroundColor in write order; type uses !! because it is declared
     * non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item> {
        /**
         * Rebuilds only a base Item; subclass fields need the subclass's own CREATOR.
         */
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }


            fun createFromJson(json: JSONObject?): Item? {

                if (json == null) {
                    return null
                }

                try {
                    // For example {"type":"match",...} goes to ItemMatch.createFromJson, the three
                    // banner types share ItemBanner, and both "grid" and "grid-icon" go to
                    // ItemGridIcon; an unlisted type such as "top-space" reaches else and returns
                    // null.
                    when (json.getString("type")) {
                        "carousel-banner-top" -> {

                            return ItemCarouselBannerTop.createFromJson(json)
                        }

                        "video-banner" -> {

                            return ItemVideoBanner.createFromJson(json)
                        }

                        "floating-buttons" -> {

                            return ItemFloatingButtons.createFromJson(json)
                        }

                        "banner", "banner-bottom-button", "banner-inherit-button" -> {

                            return ItemBanner.createFromJson(json)
                        }

                        "carousel-article" -> {

                            return ItemArticles.createFromJson(json)
                        }

                        "grid" -> {

                            return ItemGridIcon.createFromJson(json)
                        }

                        "html" -> {
                            return ItemHtml.createFromJson(json)
                        }

                        "list" -> {
                            return ItemList.createFromJson(json)
                        }

                        "event" -> {
                            return ItemEvent.createFromJson(json)
                        }

                        "match" -> {
                            return ItemMatch.createFromJson(json)
                        }

                        "matches" -> {
                            return ItemMatches.createFromJson(json)
                        }

                        "grid-icon" -> {
                            return ItemGridIcon.createFromJson(json)
                        }

                        "background-footer" -> {
                            return ItemBackgroundFooter.createFromJson(json)
                        }

                        "carousel-background" -> {
                            return ItemCarouselBackground.createFromJson(json)
                        }

                        else -> return null
                    }

                } catch (e: JSONException) {
                    // A missing type key, or a JSONException thrown inside a subtype factory, ends
                    // here as null, so callers get no element rather than an error.
                    return null
                }
            }
        }
    }
