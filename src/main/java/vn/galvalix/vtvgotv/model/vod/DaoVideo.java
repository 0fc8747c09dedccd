/*
 * Declares the read, insert, update and delete operations on cached CacheVideo rows, which
 * DaoVideo_Impl implements with Room.
 */
package vn.galvalix.vtvgotv.model.vod;

import java.util.List;

public interface DaoVideo {

    List<CacheVideo> getAll(int length);

    CacheVideo findById(long id);


    void insertAll(CacheVideo... videos);


    void update(CacheVideo... videos);


    void delete(CacheVideo user);
}
