package vn.galvalix.vtvgotv.model.epg;

import java.util.List;

/**
 * Cached VOD replies (table cache_epg); DaoEpg_Impl implements it.
 */
public interface DaoEpg {
    void insertAll(CacheEpg... users);

    void delete(CacheEpg user);

    List<CacheEpg> getAll();

    CacheEpg findById(String id);
}
