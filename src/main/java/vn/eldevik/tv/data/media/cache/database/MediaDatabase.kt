package vn.eldevik.tv.data.media.cache.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.HistoryDao
import dao.MediaDao

@Database(
    entities = [
        MediaSet::class,
        MediaEntityModel::class,
        MediaSourceEntityModel::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * Room database that holds media sets, media entries and media sources.
 */
abstract class MediaDatabase : RoomDatabase() {
    abstract fun getMediaDao(): MediaDao

    abstract fun getHistoryDao(): HistoryDao

    companion object {
        @Volatile
        private var INSTANCE: MediaDatabase? = null

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            MediaDatabase::class.java,
            "eldevik-media-db"
        )
            .fallbackToDestructiveMigration()
            .build()

        fun getDatabase(context: Context): MediaDatabase {
            // Double-checked locking ensures only one database is built under concurrent first
            // calls.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
