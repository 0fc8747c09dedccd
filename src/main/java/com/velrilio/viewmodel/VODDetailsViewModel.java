/*
 * Loads one video's details and publishes them through LiveData, together with favorite and resume
 * state, related videos and the grouping of episodes into pages. requestGetVODDetails fetches the
 * details asynchronously. setVODDetailsData parses and converts them, marks the active page,
 * publishes them, and then starts the user-state and related-video requests. Those requests fill
 * vodUserState and vodRelateEntity in their callbacks. play, playChapter, playVODRelate and
 * requestFavorite read these stored results, so they only act fully once the matching responses
 * have arrived. activatedGroupChapterIndex is shared by page navigation and setVODDetailsData, and
 * it is kept across reloads.
 */
package com.velrilio.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.velrilio.entity.VODDetailsEntity;
import com.velrilio.entity.VODRelateEntity;
import com.velrilio.entity.VODUserStateEntity;
import com.velrilio.model.InfoModel;
import com.velrilio.model.VODDetailsModel;
import com.velrilio.model.VODRelateModel;
import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.google.gson.Gson;
import com.altevel.obsfucated.lifecycle.LoadingState;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VODDetailsViewModel extends LoadingViewModel
{
    private final LoadingState<VODDetailsModel.VODDetails>       vodDetailsLiveData = new LoadingState<>();
    private final LoadingState<Boolean>                          favoriteLiveData = new LoadingState<>();
    private final LoadingState<Boolean>                          continuingStateLiveData = new LoadingState<>();
    private final LoadingState<List<VODRelateModel.VODRelate>>   vodRelateListLiveData = new LoadingState<>();
    private final LoadingState<List<VODDetailsModel.Page>>       vodPageListLiveData = new LoadingState<>();

    /**
     * Raw parsed responses kept for playback. The first is set by setVODDetailsData and the other
     * two by async callbacks; each is null until its data arrives.
     */
    private VODDetailsEntity.VODDetails vodDetailsEntity;
    private VODUserStateEntity.VODUserState vodUserState;
    private VODRelateEntity.VODRelate vodRelateEntity;

    /**
     * Index into the page list. The next and previous methods change it without bounds; while it
     * is outside the list, no page is marked and getActivatedPage returns null.
     */
    private int activatedGroupChapterIndex;

    public VODDetailsViewModel(@NonNull Application application)
    {
        super(application);
        activatedGroupChapterIndex = 0;
    }
    /**
     * Clears every page flag and then sets the one at the index. When the index is out of range
     * the existing flags stay as they were. In both cases the page list is republished; for
     * example, with 3 pages and the index moved to 3, the list is republished unchanged.
     */
    private void activateGroup()
    {
        VODDetailsModel.VODDetails vodDetails = vodDetailsLiveData.getState();
        if(vodDetails != null)
        {
            if(activatedGroupChapterIndex >= 0 && activatedGroupChapterIndex < vodDetails.getPageList().size())
            {
                for (VODDetailsModel.Page groupChapter : vodDetails.getPageList()) {
                    groupChapter.setActivated(false);
                }
                vodDetails.getPageList().get(activatedGroupChapterIndex).setActivated(true);
            }
            vodPageListLiveData.setState(vodDetails.getPageList());
        }
    }
    /**
     * Maps each related row to a VODRelate holding its title and converted children. The
     * background image is set after construction because the constructor does not take it.
     */
    private List<VODRelateModel.VODRelate> convertToListModel(
            VODRelateEntity.VODRelate vodRelateEntity)
    {
        ArrayList<VODRelateModel.VODRelate> vodRelates = new ArrayList<>();
        for(VODRelateEntity.Data vodMetaData : vodRelateEntity.getData()){
            ArrayList<VODRelateModel.Data> vodDatas = new ArrayList<>();
            for(VODRelateEntity.DataChild childData : vodMetaData.getData()){
                VODRelateModel.Data vodRelateModelData = new VODRelateModel.Data(
                        childData.getId(),
                        childData.getTitle(),
                        childData.getContextString(),
                        childData.getImage(),
                        new VODRelateModel.Target(childData.getTarget().getTarget(), childData.getTarget().getVodId()),
                        childData.getInfo());
                vodRelateModelData.setBackgroundImage(childData.getBackgroundImage());
                vodDatas.add(vodRelateModelData);
            }
            VODRelateModel.VODRelate vodRelate = new VODRelateModel.VODRelate(vodMetaData.getTitle(), vodDatas);
            vodRelates.add(vodRelate);
        }
        return vodRelates;
    }
    private VODDetailsModel.VODDetails convertToModel(VODDetailsEntity.VODDetails detailsEntity)
    {
        // A missing type or episode number becomes -1.
        int type = detailsEntity.getData().getType() != null ? detailsEntity.getData().getType() : -1;
        int episodeNumber = detailsEntity.getData().getEpisodeNumber() != null ? detailsEntity.getData().getEpisodeNumber() : -1;
        VODDetailsModel.VODDetails vodDetails = new VODDetailsModel.VODDetails(detailsEntity.getData().getId(), detailsEntity.getData().getTitle(), type, episodeNumber);
        vodDetails.setTitleImage(detailsEntity.getData().getTitleImage());
        vodDetails.setBackgroundImage(detailsEntity.getData().getBackgroundImage());
        vodDetails.setInfoList(getExtraInfo(detailsEntity.getData().getExtraInfo()));
        vodDetails.setDescription(detailsEntity.getData().getDescription());
        vodDetails.setCategory(getCategories(detailsEntity.getData().getCategories()));
        vodDetails.setActors(getActors(detailsEntity.getData().getActors()));
        vodDetails.setBackgroundColorCode(detailsEntity.getData().getBackgroundColorCode());

        // Missing episodes or pages give empty lists rather than null, which keeps later
        // getPageList().size() calls safe.
        List<VODDetailsModel.Episode> episodeList = new ArrayList<>();
        if (detailsEntity.getData().getEpisodes() != null)
        {
            for (VODDetailsEntity.Episode episodeData : detailsEntity.getData().getEpisodes())
            {
                VODDetailsModel.Episode episode = new VODDetailsModel.Episode(episodeData.getId(), episodeData.getTitle(), episodeData.getEpisodeNumber(), isVip(episodeData.getIsVip()));
                episodeList.add(episode);
            }
        }
        vodDetails.setEpisodeList(episodeList);

        List<VODDetailsModel.Page> pagesList = new ArrayList<>();
        if (detailsEntity.getData().getPages() != null)
        {
            for (VODDetailsEntity.Page page: detailsEntity.getData().getPages())
            {
                pagesList.add(new VODDetailsModel.Page(page.getTitle(), page.getStartIndex(), page.getEndIndex()));
            }
        }

        vodDetails.setPageList(pagesList);

        return vodDetails;
    }
    /**
     * For example, ["A", "B"] gives the actors label followed by " A, B". A null or empty list
     * gives "".
     */
    private String getActors(List<String> actors)
    {
        if (actors == null || actors.isEmpty())
            return "";
        StringBuilder result = new StringBuilder(getApplication().getString(StringIds.actors_label));
        result.append(" ");
        for (int i = 0; i < actors.size(); i++)
        {
            if (i == (actors.size() - 1))
                result.append(actors.get(i));
            else
                result.append(actors.get(i)).append(", ");
        }
        return result.toString();
    }
    /**
     * Same joining rule as getActors, with the categories label as the prefix.
     */
    private String getCategories(List<String> categories)
    {
        if (categories == null || categories.isEmpty())
            return "";
        StringBuilder result = new StringBuilder(getApplication().getString(StringIds.categories_label));
        result.append(" ");
        for (int i = 0; i < categories.size(); i++)
        {
            if (i == (categories.size() - 1))
                result.append(categories.get(i));
            else
                result.append(categories.get(i)).append(", ");
        }
        return result.toString();
    }
    /**
     * Only the final entry is flagged true; for example, three entries give false, false, true. A
     * null list gives an empty list.
     */
    private List<InfoModel> getExtraInfo(List<String> info)
    {
        List<InfoModel> infoList = new ArrayList<>();
        if (info == null)
            return infoList;
        for (int i = 0; i < info.size(); i++)
        {
            if (i == (info.size() - 1))
                infoList.add(new InfoModel(info.get(i), true));
            else
                infoList.add(new InfoModel(info.get(i), false));
        }
        return infoList;

    }
    /**
     * Builds the resume target. The episode number and resume second come from the user state. The
     * id and title come from the episode list entry with that number, or from the whole video when
     * no entry matches. Returns null if details, the episode list or the user state are missing,
     * or if there is no recent episode.
     */
    private VODDetailsModel.Episode getRecentEpisode()
    {
        if (vodDetailsLiveData.getState() == null || vodDetailsLiveData.getState().getEpisodeList() == null || vodUserState == null)
            return null;

        VODDetailsModel.Episode recentEpisode = new VODDetailsModel.Episode();
        if (vodUserState.getData() != null && vodUserState.getData().getRecentEpisode() != null)
        {
            recentEpisode.setEpisode(vodUserState.getData().getRecentEpisode());
            recentEpisode.setContinuedSecond(vodUserState.getData().getRecentDuration());
            for (VODDetailsModel.Episode episode : vodDetailsLiveData.getState().getEpisodeList())
            {
                if (episode.getEpisode() == recentEpisode.getEpisode())
                {
                    recentEpisode.setId(episode.getId());
                    recentEpisode.setTitle(episode.getTitle());
                    return recentEpisode;
                }
            }
            recentEpisode.setId(vodDetailsLiveData.getState().getId());
            recentEpisode.setTitle(vodDetailsEntity.getData().getTitle());
            return recentEpisode;
        }
        return null;
    }
    /**
     * Only a value of exactly 1 counts as VIP; null and any other value give false.
     */
    private boolean isVip(Integer isVip)
    {
        if (isVip != null)
            if (isVip == 1)
                return true;
        return false;
    }
    public void activateNextGroup()
    {
        activatedGroupChapterIndex++;
        activateGroup();
    }
    public void activatePreviousGroup()
    {
        activatedGroupChapterIndex--;
        activateGroup();
    }
    /**
     * Returns null before details load or while the index is outside the page list.
     */
    public VODDetailsModel.Page getActivatedPage()
    {
        VODDetailsModel.VODDetails vodDetails = vodDetailsLiveData.getState();
        if(vodDetails != null)
        {
            if(activatedGroupChapterIndex >= 0 && activatedGroupChapterIndex < vodDetails.getPageList().size())
            {
                return vodDetails.getPageList().get(activatedGroupChapterIndex);
            }
        }
        return null;
    }
    /**
     * Chooses what to play in this order. First it resumes the recent episode at its saved second,
     * or at -1 when none is stored. Next it plays the episode whose number equals the details'
     * episode number, from the start. Otherwise it plays the video itself. Each request carries ad
     * parameters built from the full details JSON.
     */
    public void play()
    {
        // Dereferences vodDetailsEntity, so setVODDetailsData must have run before this is called.
        if (vodDetailsEntity.getData() == null)
            return;
        String currentJsonData = new Gson().toJson(vodDetailsEntity.getData());
        JsonWrapper jsonWrapper = new JsonWrapper(currentJsonData);
        VODDetailsModel.Episode recentEpisode = getRecentEpisode();

        if (recentEpisode != null)
        {
            int recentDuration = -1;
            if (recentEpisode.getContinuedSecond() != null)
                recentDuration = recentEpisode.getContinuedSecond();

            PlaybackUtils.requestShortClip(recentEpisode.getId(), "", recentEpisode.getTitle(), recentEpisode.getEpisode(), recentDuration, recentEpisode.getEpisode(), PlaybackUtils.buildAdsParams(jsonWrapper));
            return;
        }
        if (vodDetailsLiveData.getState() == null || vodDetailsLiveData.getState().getEpisodeList() == null)
            return;

        for (VODDetailsModel.Episode episode: vodDetailsLiveData.getState().getEpisodeList())
        {
            if (Objects.equals(episode.getEpisode(), vodDetailsEntity.getData().getEpisodeNumber()))
            {
                PlaybackUtils.requestShortClip(episode.getId(), "", episode.getTitle(), episode.getEpisode(), -1, -1, PlaybackUtils.buildAdsParams(jsonWrapper));
                return;
            }
        }
        PlaybackUtils.requestShortClip(vodDetailsLiveData.getState().getId(), "", vodDetailsLiveData.getState().getTitle(), vodDetailsLiveData.getState().getEpisode(), -1, -1, PlaybackUtils.buildAdsParams(jsonWrapper));
    }
    /**
     * Resumes at the saved second only when vodID equals the recent episode's id; any other
     * chapter starts at -1.
     */
    public void playChapter(String vodID, String title, int episode)
    {
        String currentJsonData = new Gson().toJson(vodDetailsEntity.getData());
        JsonWrapper jsonWrapper = new JsonWrapper(currentJsonData);
        VODDetailsModel.Episode recentEpisode = getRecentEpisode();
        if (recentEpisode != null)
        {
            if (recentEpisode.getId().equals(vodID))
            {
                PlaybackUtils.requestShortClip(vodID, "", title, episode, recentEpisode.getContinuedSecond(), episode, PlaybackUtils.buildAdsParams(jsonWrapper));
                return;
            }
        }
        PlaybackUtils.requestShortClip(vodID, "", title, episode, -1, episode, PlaybackUtils.buildAdsParams(jsonWrapper));
    }
    /**
     * Searches the stored related-video response, so it needs fetchVodMeta to have answered. An id
     * that matches nothing opens nothing.
     */
    public void playVODRelate(String vodId)
    {
        for (VODRelateEntity.Data relate: vodRelateEntity.getData())
        {
            for (VODRelateEntity.DataChild dataChild: relate.getData())
            {
                if (dataChild.getId().equals(vodId))
                {
                    String vodData = new Gson().toJson(dataChild);
                    // The first match is opened once, even when the VOD stands in several rows.
                    PlaybackUtils.openMedia(new JsonWrapper(vodData));
                    return;
                }
            }
        }
    }
    public void requestFavorite()
    {
        // Does nothing until the details have an id and the user state has set a favorite value,
        // since the toggle needs to know the current state.
        if (vodDetailsLiveData.getState() == null || vodDetailsLiveData.getState().getId() == null || vodDetailsLiveData.getState().getId().isEmpty() || favoriteLiveData.getState() == null)
            return;
        // Toggles the current state: "1" adds to favorites, "0" removes
        ApiRequests.checkVodFavorite(getApplication(), vodDetailsLiveData.getState().getId(), favoriteLiveData.getState() ? "0" : "1",
                (success, tag, context, jsonArray) -> {
            // The published value comes from the server's reply and is true only when favorited
            // equals 1, not from the value that was requested.
            VODUserStateEntity.VODUserState vodAddToFavorite = new Gson().fromJson(jsonArray.toString(), VODUserStateEntity.VODUserState.class);
            favoriteLiveData.setState((vodAddToFavorite.getData() != null && vodAddToFavorite.getData().getFavorited() == 1));
        });
    }
    public void requestGetVODDetails(String vodId)
    {
        ApiRequests.fetchVodInfo(getApplication(), vodId, (success, tag, context, jsonArray) -> {
            setVODDetailsData(jsonArray.toString());
        });
    }
    public void setVODDetailsData(String vodDetailsData)
    {
        // The whole response is replaced, and the index is kept, so a reload reopens the same page
        // group while it still exists.
        vodDetailsEntity = new Gson().fromJson(vodDetailsData, VODDetailsEntity.VODDetails.class);
        VODDetailsModel.VODDetails vodDetails = convertToModel(vodDetailsEntity);
        if (activatedGroupChapterIndex >= 0 && activatedGroupChapterIndex < vodDetails.getPageList().size())
            vodDetails.getPageList().get(activatedGroupChapterIndex).setActivated(true);

        vodDetailsLiveData.setState(vodDetails);
        // Both requests read the id from vodDetailsLiveData, so they must follow setState. Their
        // callbacks can complete in either order.
        requestGetVODUserState();
        requestGetVODRelate();
    }
    private void requestGetVODRelate()
    {
        if(vodDetailsLiveData.getState() == null || vodDetailsLiveData.getState().getId() == null || vodDetailsLiveData.getState().getId().isEmpty())
            return;

        ApiRequests.fetchVodMeta(getApplication(), vodDetailsLiveData.getState().getId(), (success, tag, context, jsonArray) -> {
            vodRelateEntity = new Gson().fromJson(jsonArray.toString(), VODRelateEntity.VODRelate.class);
            List<VODRelateModel.VODRelate> vodRelateList = convertToListModel(vodRelateEntity);
            vodRelateListLiveData.setState(vodRelateList);
        });
    }
    private void requestGetVODUserState()
    {
        if(vodDetailsLiveData.getState() == null || vodDetailsLiveData.getState().getId() == null || vodDetailsLiveData.getState().getId().isEmpty())
            return;

        ApiRequests.fetchVodRecords(getApplication(), vodDetailsLiveData.getState().getId(), (success, tag, context, jsonArray) -> {
            // Favorite is true when favorited equals 1. The continue state is true whenever a
            // recent episode is recorded, which matches the case where getRecentEpisode returns a
            // value.
            vodUserState = new Gson().fromJson(jsonArray.toString(), VODUserStateEntity.VODUserState.class);
            favoriteLiveData.setState((vodUserState.getData() != null && vodUserState.getData().getFavorited() == 1));
            continuingStateLiveData.setState(vodUserState.getData() != null && vodUserState.getData().getRecentEpisode() != null);
        });
    }
    public LiveData<Boolean> getContinuingStateLiveData()
    {
        return continuingStateLiveData;
    }
    public LiveData<Boolean> getFavoriteLiveData()
    {
        return favoriteLiveData;
    }
    public LiveData<VODDetailsModel.VODDetails> getVodDetailsLiveData()
    {
        return vodDetailsLiveData;
    }
    public LiveData<List<VODDetailsModel.Page>> getVodPageListLiveData() { return vodPageListLiveData; }
    public LiveData<List<VODRelateModel.VODRelate>> getVodRelateListLiveData() { return vodRelateListLiveData; }
}
