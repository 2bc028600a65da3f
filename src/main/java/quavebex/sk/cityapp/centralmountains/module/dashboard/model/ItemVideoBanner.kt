/*
 * Holds a video banner built from JSON, where a missing title or url becomes an empty string.
 * Unlike its sibling items it has no Parcel support, and player starts null and is not set here.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import androidx.media3.exoplayer.ExoPlayer

import org.json.JSONException
import org.json.JSONObject

class ItemVideoBanner(
    type: String,
    title: String,
    val url: String,
) : Item(type, title, null) {
    var player: ExoPlayer? = null

    companion object {
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ItemVideoBanner? {
            json ?: return null

            return ItemVideoBanner(
                json.getString("type"),
                json.optString("title"),
                json.optString("url")
            )
        }
    }
}
