/*
 * Room database holding the single apiJson table; getDatabase opens it once and hands the same
 * instance to every caller, and ticketDao reaches its rows.
 */
package quavebex.sk.cityapp.centralmountains.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import quavebex.sk.cityapp.centralmountains.data.ApiDao
import quavebex.sk.cityapp.centralmountains.model.ApiJson

@Database(entities = [ApiJson::class], version = 3)
abstract class AppDatabase : RoomDatabase() {

    abstract fun ticketDao(): ApiDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The inner check stops two threads that both saw null from each building a database;
            // the outer one skips the lock once it exists.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(
                            context,
                            AppDatabase::class.java,
                            "database"
                        ).build()
                    }
                }
            }

            return INSTANCE!!
        }
    }
}
