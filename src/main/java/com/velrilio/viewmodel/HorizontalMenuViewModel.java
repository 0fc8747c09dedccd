/*
 * Builds one horizontal menu from a JSON array of sections and publishes it through LiveData.
 * setData resets state and then reads each "menu" or "channel-menu" section. Channel entries,
 * capped by a stored preference, are inserted at the front of menuModelList, and supported menu
 * entries are appended. The list is published only once both kinds of section have been seen, so
 * channels precede menu entries whatever the section order.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.velrilio.entity.ChannelMenuEntity;
import com.velrilio.entity.MenuEntity;
import com.velrilio.model.IconMenu;
import com.velrilio.model.IconTitleMenu;
import com.velrilio.model.MenuModel;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import androidx.lifecycle.MutableLiveData;
import com.google.gson.Gson;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalMenuViewModel extends LoadingViewModel {

    private MutableLiveData<List<MenuModel>> menuModelLiveData = new MutableLiveData<>();

    private final List<MenuModel> menuModelList = new ArrayList<>();

    /**
     * Read once per view model; with the default of 0, every channel list is cut to empty and no
     * channel icons appear.
     */
    private final int maxChannelItems = AppUtils.getPrefIntDefault("KEY_MAX_CHANNEL_NUMBER", 0);

    private boolean addedMenuList = false;
    private boolean addedChannelList = false;

    public HorizontalMenuViewModel(Application application) {
        super(application);
    }

    private void addChannelList(ChannelMenuEntity.Data data) {
        List<MenuModel> channelMenuModels = new ArrayList<>();
        for (ChannelMenuEntity.Item item : data.getItems()) {
            IconMenu iconMenu = new IconMenu(item.getId(), item.getLogo());
            iconMenu.setJsonData(new Gson().toJson(item));
            channelMenuModels.add(iconMenu);
        }
        // For example, 12 channels with a cap of 8 keep the first 8.
        if (channelMenuModels.size() > maxChannelItems) {
            channelMenuModels = channelMenuModels.subList(0, maxChannelItems);
        }
        if (!channelMenuModels.isEmpty()) {
            // Index 0 puts channels ahead of anything already in the list, including menu entries
            // added from an earlier section.
            menuModelList.addAll(0, channelMenuModels);
        }
    }

    private void addMenuList(MenuEntity.Data data) {
        List<MenuModel> menuModels = new ArrayList<>();
        for (MenuEntity.Item item : data.getItems()) {
            String json = new Gson().toJson(item);
            // Items whose JSON PlaybackUtils.isSupportedType rejects are left out.
            if (!PlaybackUtils.isSupportedType(new JsonWrapper(json))) continue;
            IconTitleMenu iconTitleMenu = new IconTitleMenu(item.getIcon(), item.getTitle());
            iconTitleMenu.setJsonData(json);
            menuModels.add(iconTitleMenu);
        }
        menuModelList.addAll(menuModels);
    }

    public void setData(JsonWrapper data) {
        addedChannelList = false;
        addedMenuList = false;
        // Each call starts a new build; the published value is this same list instance, so
        // clearing it here also empties what observers were last given.
        menuModelList.clear();
        try {
            JSONArray dataArr = new JSONArray(data.toString());
            for (int i = 0; i < dataArr.length(); i++) {
                // Each array element must be a JSON object or the cast fails.
                JSONObject item = (JSONObject) dataArr.get(i);
                if (!item.has("sectionType")) continue;
                String sectionType = item.getString("sectionType");
                switch (sectionType) {
                    case "menu":
                        MenuEntity.Data menuEntityData =
                                new Gson().fromJson(item.getString("data"), MenuEntity.Data.class);
                        addMenuList(menuEntityData);
                        addedMenuList = true;
                        // Publishes only once both section kinds are in; a later section of either
                        // kind publishes again.
                        if (addedChannelList) menuModelLiveData.setValue(menuModelList);
                        break;
                    case "channel-menu":
                        ChannelMenuEntity.Data channelEntityData =
                                new Gson().fromJson(item.getString("data"), ChannelMenuEntity.Data.class);
                        addChannelList(channelEntityData);
                        addedChannelList = true;
                        if (addedMenuList) menuModelLiveData.setValue(menuModelList);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public LiveData<List<MenuModel>> getMenuModelLiveData() {
        return menuModelLiveData;
    }
}
