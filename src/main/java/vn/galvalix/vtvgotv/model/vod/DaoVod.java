package vn.galvalix.vtvgotv.model.vod;

import java.util.List;

/**
 * Cached VOD replies (table CacheVods); DaoVod_Impl implements it.
 */
public interface DaoVod {
    void insertAll(CacheVods... users);

    void delete(CacheVods user);

    List<CacheVods> getAll();

    CacheVods findById(String id);
}
