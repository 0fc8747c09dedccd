/*
 * Room database over media and resume entities, kept as one process-wide instance that getDatabase
 * creates lazily and hands to both DAOs.
 */
package vn.eldevik.tv.data.media.cache.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.MediaDao
import dao.MediaResumeDao
import vn.eldevik.tv.data.media.cache.model.MediaEntity
import vn.eldevik.tv.data.media.cache.model.MediaResumeEntity

@Database(
    entities = [
        MediaEntity::class,
        MediaResumeEntity::class,
    ],
    version = 5,
    exportSchema = false
)
/**
 * Room database that holds the watched media and where each was left.
 */
abstract class MediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao

    abstract fun historyDao(): MediaResumeDao

    companion object {
        @Volatile
        private var INSTANCE: MediaDatabase? = null

        /**
         * With destructive fallback, a version bump that has no migration wipes the stored media
         * and resume rows instead of failing.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            MediaDatabase::class.java,
            "eldevik-media-db"
        )
            .fallbackToDestructiveMigration()
            .build()

        fun getDatabase(context: Context): MediaDatabase {
            // The volatile field is first read without a lock and then rechecked inside
            // synchronized, so concurrent first calls build only one database, and only the first
            // caller's context is used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also {
                    INSTANCE = it
                }
            }
        }
    }
}
