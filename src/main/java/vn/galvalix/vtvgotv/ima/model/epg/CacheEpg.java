/*
 * Stores one EPG cache entry as an id string and a content string in a Realm-backed object. The
 * public getters and setters go through the realmGet$ and realmSet$ accessors rather than touching
 * the fields directly.
 */
package vn.galvalix.vtvgotv.ima.model.epg;

import io.realm.RealmObject;
import io.realm.f;

public class CacheEpg extends RealmObject implements f {
    /**
     * These constants match the field names, so code that refers to a field by a string can use
     * them; renaming a field means changing its constant too.
     */
    public static final String ID_INDEX = "id";
    public static final String CONTENT_INDEX = "content";
    private String id;
    private String content;

    /**
     * Realm needs a public no-argument constructor to create instances of this object.
     */
    public CacheEpg() {
    }

    public CacheEpg(String id, String content) {
        realmSet$id(id);
        realmSet$content(content);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
