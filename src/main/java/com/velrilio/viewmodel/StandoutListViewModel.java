/*
 * Turns a category payload into a list of card models and a title for a highlight list. setData
 * parses the wrapper into categoryEntity, resets its filter page to 1 and publishes the title.
 * getStandoutList then reads that stored entity and converts either its items or its list data
 * into models. It appends a "more" card when hasMore is 1 and publishes the result. setData must
 * run first, because until then getStandoutList returns without publishing anything.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.velrilio.entity.ItemCategoryEntity;
import com.velrilio.entity.StandoutListEntity;
import com.velrilio.model.StandoutModel;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.google.gson.Gson;
import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

public class StandoutListViewModel extends LoadingViewModel
{
    private final LoadingState<List<StandoutModel>> standoutModelLiveData = new LoadingState<>();
    private final LoadingState<String> titleLiveData = new LoadingState<>();

    /**
     * Set by setData and read by every model builder below; those builders are only reached
     * through getStandoutList, after its null check.
     */
    private ItemCategoryEntity categoryEntity;

    public StandoutListViewModel(@NonNull Application application)
    {
        super(application);
    }
    /**
     * Copies the left and right label lists independently. A side that is null or empty stays
     * unset, but a Label object is always returned, even when the item has no labels at all.
     */
    private static StandoutModel.Label getLabel(StandoutListEntity.Item item)
    {
        StandoutModel.Label label = new StandoutModel.Label();
        if (item.getLabels() != null && item.getLabels().getLeft() != null && !item.getLabels().getLeft().isEmpty())
        {
            List<StandoutModel.LabelItem> leftLabelsList = new ArrayList<>();
            for (StandoutListEntity.LabelItem labelItem: item.getLabels().getLeft())
            {
                leftLabelsList.add(new StandoutModel.LabelItem(labelItem.getName(), labelItem.getBackgroundColor(), labelItem.getTextColor()));
            }
            label.setLeft(leftLabelsList);
        }

        if (item.getLabels() != null && item.getLabels().getRight() != null && !item.getLabels().getRight().isEmpty())
        {
            List<StandoutModel.LabelItem> rightLabelsList = new ArrayList<>();
            for (StandoutListEntity.LabelItem labelItem: item.getLabels().getRight())
            {
                rightLabelsList.add(new StandoutModel.LabelItem(labelItem.getName(), labelItem.getBackgroundColor(), labelItem.getTextColor()));
            }
            label.setRight(rightLabelsList);
        }
        return label;
    }
    private StandoutModel getMoreItem(boolean isListData)
    {
        StandoutModel model = new StandoutModel();
        model.setMoreItem(true);
        model.setJsonData(new Gson().toJson(categoryEntity));
        // For list data the "more" card carries the JSON of the category's nested item; otherwise
        // it carries the whole category.
        if (isListData)
            model.setJsonData(new Gson().toJson(categoryEntity.getItem()));
        else
            model.setJsonData(new Gson().toJson(categoryEntity));
        // Titles are hidden only when the relevant isHideTitle flag equals 1; null or any other
        // value keeps them shown. List data reads the flag from the nested item, and items read it
        // from the category itself.
        boolean showingTitles = true;
        if (isListData && categoryEntity.getItem().getIsHideTitle() != null && (categoryEntity.getItem().getIsHideTitle() == 1))
            showingTitles = false;
        else if (!isListData && categoryEntity.getIsHideTitle() != null && (categoryEntity.getIsHideTitle() == 1))
            showingTitles = false;

        model.setShowingTitles(showingTitles);
        return model;
    }
    /**
     * Each element arrives as an untyped object, so it is serialized to JSON and re-parsed as an
     * Item to get typed getters. String elements are skipped.
     */
    private List<StandoutModel> handleListData(List<Object> data, boolean isListData)
    {
        List<StandoutModel> modelList = new ArrayList<>();
        for (Object obj : data)
        {
            if (obj instanceof String)
                continue;
            String json = new Gson().toJson(obj);
            PlaybackUtils.logDebug("StandoutView handleListData:" + json);
            StandoutListEntity.Item item = new Gson().fromJson(json, StandoutListEntity.Item.class);
            StandoutModel model = new StandoutModel();
            model.setTitle(item.getTitle());
            model.setDescription(item.getDescription());
            // data.size() also counts skipped String entries. For example, a list holding one
            // String and one item has size 2, so that single real card still gets the default
            // button text and icon.
            if (data.size() > 1)
            {
                model.setTextButton(getApplication().getString(StringIds.standout_button_text));
                model.setIconButton(ResourceIds.standout_button_icon);
            }
            else
            {
                if (item.getTextButton() != null && !item.getTextButton().isEmpty())
                    model.setTextButton(item.getTextButton());
                else
                    model.setTextButton(getApplication().getString(StringIds.standout_button_text));
                model.setIconButton(null);
            }
            String imageUrl = null;
            // The background image wins whenever it is non-null, even if empty; the plain image is
            // used only when the background is null.
            if (item.getBackgroundImage() != null)
                imageUrl = item.getBackgroundImage();
            else
                imageUrl = item.getImage();
            model.setImageUrl(imageUrl);
            model.setJsonData(new Gson().toJson(item));
            model.setLabel(getLabel(item));

            // Joins with a bullet separator, e.g. ["HD", "2021"] becomes "HD • 2021"; null or
            // empty lists leave the field unset.
            if (item.getExtraInfo() != null && !item.getExtraInfo().isEmpty())
                model.setExtraInfo(String.join(" • ", item.getExtraInfo()));

            if (item.getSubTitles() != null && !item.getSubTitles().isEmpty())
                model.setSubTitle(String.join(" • ", item.getSubTitles()));

            boolean showingTitles = true;
            if (isListData && categoryEntity.getItem().getIsHideTitle() != null && (categoryEntity.getItem().getIsHideTitle() == 1))
                showingTitles = false;
            else if (!isListData && categoryEntity.getIsHideTitle() != null && (categoryEntity.getIsHideTitle() == 1))
                showingTitles = false;

            model.setShowingTitles(showingTitles);
            modelList.add(model);
        }
        return modelList;
    }

    public void getStandoutList()
    {
        PlaybackUtils.logDebug("StandoutView: getStandoutList");
        if (categoryEntity == null)
            return;
        List<StandoutModel> objectToBeSent = new ArrayList<>();

        // items takes precedence, and list data is consulted only when items is null. If both are
        // null, an empty list is published.
        if (categoryEntity.getItems() != null)
        {
            objectToBeSent.addAll(handleListData(categoryEntity.getItems(), false));

            // The "more" card is always appended after all regular cards.
            if (categoryEntity.getHasMore() == 1)
                objectToBeSent.add(getMoreItem(false));
        }
        else if (categoryEntity.getListData() != null)
        {
            objectToBeSent.addAll(handleListData(categoryEntity.getListData(), true));

            if (categoryEntity.getHasMore() == 1)
                objectToBeSent.add(getMoreItem(true));
        }

        standoutModelLiveData.setState(objectToBeSent);
    }
    public void setData(JsonWrapper wrapper)
    {
        // Uses the entity's own Gson, which carries custom deserializers, on the wrapper's string
        // form.
        categoryEntity = ItemCategoryEntity.getGsonWithDeserializer().fromJson(wrapper.toString(), ItemCategoryEntity.class);
        if (categoryEntity != null && categoryEntity.getExtraData() != null && categoryEntity.getExtraData().getFilter() != null)
        {
            // Paging for this category restarts at page 1 each time new data is set.
            categoryEntity.getExtraData().getFilter().setPage(1);
        }
        if (categoryEntity != null)
            titleLiveData.setState(categoryEntity.getTitle());
    }
    public LiveData<List<StandoutModel>> getStandoutModelLiveData()
    {
        return standoutModelLiveData;
    }
    public LiveData<String> getTitleLiveData()
    {
        return titleLiveData;
    }
}
