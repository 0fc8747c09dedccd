/*
 * Stores a channel id and a logo string as a Realm-persisted object. Realm needs the public
 * no-argument constructor to create instances; the two-argument one sets both fields at once.
 */
package vn.galvalix.vtvgotv.ima.model.channel;

import io.realm.RealmObject;

public class CacheChannel extends RealmObject {

    private int channelId;
    private String logo;

    public CacheChannel(){}

    public CacheChannel(int channelId, String logo) {
        this.channelId = channelId;
        this.logo = logo;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
