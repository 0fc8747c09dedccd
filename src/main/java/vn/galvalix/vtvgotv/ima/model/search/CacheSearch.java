/*
 * Persists one search key as a Realm object. The constructor, getKey and setKey all go through
 * realmGet$key and realmSet$key rather than the field, so an overriding proxy sees every access;
 * KEY_INDEX holds the field name "key".
 */
package vn.galvalix.vtvgotv.ima.model.search;

import io.realm.RealmObject;
import io.realm.h;

public class CacheSearch extends RealmObject implements h {
    public static final String KEY_INDEX = "key";
    private String key;

    public CacheSearch() {

    }

    public CacheSearch(String key) {
        realmSet$key(key);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    // Field accessors that Realm's generated proxy overrides.
    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }
}
