/*
 * Parcelable device record that Gson fills from the id, name and capacity keys, so Android
 * components can pass it along; capacity may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model

import android.os.Parcelable
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.Capacity
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActiveDevice(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("capacity")
    val capacity: Capacity? = null
) : Parcelable
