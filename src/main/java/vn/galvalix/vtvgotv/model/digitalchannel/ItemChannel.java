/*
 * Abstract base for list items: subclasses supply the thumb, id, title and duration, while this
 * class holds the ad identifiers and two flags that mark an entry as an ad or a live item.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

public abstract class ItemChannel {

    /**
     * These fields are public, so they can be read directly as well as through the getters and
     * setters.
     */
    public String adUnitId;
    public String adId;




    /**
     * Both flags are false until they are set.
     */
    public boolean isAds;
    public boolean isLiveItem;

    public abstract String getThumb() ;

    public abstract long getItemId();

    public abstract String getTitle();

    public abstract String getDuration();
    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdId() {
        return adId;
    }


    public boolean isAds() {
        return isAds;
    }



    public boolean isLiveItem() {
        return isLiveItem;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }


    public void setLiveItem(boolean liveItem) {
        isLiveItem = liveItem;
    }
}
