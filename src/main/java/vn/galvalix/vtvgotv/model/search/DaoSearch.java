/*
 * Declares the operations for reading, inserting and deleting CacheSearch rows by their string
 * key.
 */
package vn.galvalix.vtvgotv.model.search;

import java.util.List;

public interface DaoSearch {
    List<CacheSearch> getAll();

    CacheSearch findById(String key);

    List<CacheSearch> getListById(String key);

    void insertAll(CacheSearch... models);

    void delete(CacheSearch model);
}
