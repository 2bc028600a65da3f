/*
 * Room row storing one JSON string under a caller-chosen id, since ids are not generated;
 * ID_TICKETS names id 1.
 */
package quavebex.sk.cityapp.centralmountains.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "apiJson")
data class ApiJson(
        @PrimaryKey(autoGenerate = false) val id: Int,
        @ColumnInfo(name = "jsonString") val jsonString: String
) {
    companion object {
        const val ID_TICKETS = 1
    }
}
