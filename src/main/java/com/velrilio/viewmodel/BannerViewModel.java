/*
 * Turns a category JSON payload into Banner models and publishes them through LiveData. getBanners
 * parses the payload, takes its items or, if those are absent, its listData, and maps each
 * non-string element to a Banner. Observers read the result through getBannersLiveData.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.BannerEntity;
import com.velrilio.entity.ItemCategoryEntity;
import com.velrilio.model.Banner;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import androidx.lifecycle.MutableLiveData;
import com.google.gson.Gson;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

public class BannerViewModel extends LoadingViewModel {

    private final MutableLiveData<List<Banner>> bannersLiveData = new MutableLiveData<>();

    public BannerViewModel(Application application) {
        super(application);
    }

    public void getBanners(JsonWrapper content) {
        String json = content.toString();
        getBanners(json);
    }

    private void getBanners(String json) {
        ItemCategoryEntity banner = ItemCategoryEntity.getGsonWithDeserializer().fromJson(json
                , ItemCategoryEntity.class);
        if (banner == null) return;
        // items wins over listData; when both are null, or parsing yields null, nothing is
        // published and observers keep the previous list.
        if (banner.getItems() != null) {
            List<Banner> banners = handleListData(banner.getItems());
            // LiveData.setValue must run on the main thread, so getBanners has to be called there.
            bannersLiveData.setValue(banners);
        } else if (banner.getListData() != null) {
            List<Banner> banners = handleListData(banner.getListData());
            bannersLiveData.setValue(banners);
        }
    }

    private List<Banner> handleListData(List<Object> items) {
        List<Banner> banners = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof String) continue;
            Gson gson = new Gson();
            BannerEntity.Item bannerItem =
                    gson.fromJson(gson.toJson(item), BannerEntity.Item.class);
            Banner banner = new Banner(bannerItem.getImage());
            banner.setJsonData(new Gson().toJson(bannerItem));
            banner.setType(1);
            banners.add(banner);
        }
        return banners;
    }

    public LiveData<List<Banner>> getBannersLiveData() {
        return bannersLiveData;
    }
}
