/*
 * Keeps one shared Room database over the file vtvgotv.db and exposes seven DAO accessors.
 * getAppDatabase creates it on first call and returns the same object until destroyInstance
 * releases it.
 */
package vn.galvalix.vtvgotv.model.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import vn.galvalix.vtvgotv.model.channel.DaoChannel;
import vn.galvalix.vtvgotv.model.epg.DaoEpg;
import vn.galvalix.vtvgotv.model.news.DaoNews;
import vn.galvalix.vtvgotv.model.search.DaoSearch;
import vn.galvalix.vtvgotv.model.v3screensaver.DaoScreensarver;
import vn.galvalix.vtvgotv.model.vod.DaoVideo;
import vn.galvalix.vtvgotv.model.vod.DaoVod;

public abstract class AppDatabase extends RoomDatabase {
    public abstract DaoVod daoVod();
    public abstract DaoEpg daoEpg();
    public abstract DaoNews daoNews();
    public abstract DaoScreensarver daoScreensarver();
    public abstract DaoSearch daoSearch();
    public abstract DaoChannel daoChannel();
    public abstract DaoVideo daoVideo();

    /**
     * Shared by all callers; null before the first getAppDatabase call and after destroyInstance.
     */
    private static AppDatabase INSTANCE;

    /**
     * Closes the database and drops the reference; the next getAppDatabase call
     * builds a new instance.
     */
    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;
    }

    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null){
            // Uses the application context so the kept instance holds no short-lived caller
            // context; on a version change with no migration, tables are dropped and recreated,
            // losing cached rows.
            INSTANCE =
                    Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "vtvgotv.db")
                            // allow queries on the main thread.
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
        }
        return INSTANCE;
    }
}
