package vn.galvalix.vtvgotv.model.home;

import java.util.List;

import vn.galvalix.vtvgotv.model.vod.services.Banner;

/**
 * The home page: its banners and its rows in server order (ResumePlaylist, VTVChannel,
 * DigitalChannel, VodDigitalChannel, VodChannel).
 */
public class HomeApp {
    private List<Banner> bannerList;
    private List<Object> contentList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Object> getContentList() {
        return contentList;
    }

    public void setContentList(List<Object> contentList) {
        this.contentList = contentList;
    }
}
