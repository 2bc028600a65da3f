package quavebex.sk.cityapp.centralmountains.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import quavebex.sk.cityapp.centralmountains.model.ApiJson

/**
 * Access to the cached JSON table. Rows are keyed by a fixed id, so inserting again replaces the
 * stored copy.
 */
@Dao
interface ApiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(apiJson: ApiJson)

    /**
     * With no row under id, Room hands back null despite the declared type; callers reading it
     * catch the NullPointerException.
     */
    @Query("SELECT * FROM apiJson WHERE id = :id")
    fun getById(id: Int): ApiJson
}
