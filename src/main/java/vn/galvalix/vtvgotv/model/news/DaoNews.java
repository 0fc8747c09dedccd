/*
 * Declares the insert, delete, list and id lookup operations on cached CacheNews rows;
 * DaoNews_Impl implements them.
 */
package vn.galvalix.vtvgotv.model.news;

import java.util.List;

public interface DaoNews {
    void insertAll(CacheNews...cacheNews);

    void delete(CacheNews cacheNews);

    List<CacheNews> getAll();

    CacheNews findById(String id);
}
