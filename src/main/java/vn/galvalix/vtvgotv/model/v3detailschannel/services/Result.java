/*
 * Holds the channel detail payload that Gson parses from JSON. Scalar keys go into strings and an
 * int id, nested objects go into their own model types, and list_episode becomes a list of
 * ListEpisode entries. The accessors return and store the field references directly, so a caller
 * that edits the list from getListEpisode also changes this object. Nothing is validated, and
 * there are no defaults beyond what Gson leaves.
 */
package vn.galvalix.vtvgotv.model.v3detailschannel.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
//    channel_actor (object)
//    channel_banner (string),
//    channel_country (object),
//    channel_description (string),
//    channel_director (object),
//    channel_episode (object),
//    channel_logo (string),
//    channel_name (string),
//    channel_year_of_release (object),
//    id (integer),
//    list_episode (Array[object])

    @SerializedName("channel_actor")
    @Expose
    private ChannelActor channelActor;
    @SerializedName("channel_banner")
    @Expose
    private String channelBanner;
    /**
     * Nested JSON objects are parsed into their own model types. A missing or null key leaves the
     * field null, so check it before reading inside it.
     */
    @SerializedName("channel_country")
    @Expose
    private ChannelCountry channelCountry;
    @SerializedName("channel_description")
    @Expose
    private String channelDescription;
    @SerializedName("channel_director")
    @Expose
    private ChannelDirector channelDirector;
    @SerializedName("channel_episode")
    @Expose
    private ChannelEpisode channelEpisode;
    @SerializedName("channel_logo")
    @Expose
    private String channelLogo;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_year_of_release")
    @Expose
    private ChannelYearOfRelease channelYearOfRelease;
    /**
     * id is a primitive int, so an absent or null key reads as 0 rather than null. That 0 cannot
     * be told apart from a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Starts null and stays null when list_episode is missing or null, while an empty JSON array
     * gives an empty list. Callers iterating getListEpisode must handle both cases.
     */
    @SerializedName("list_episode")
    @Expose
    private List<ListEpisode> listEpisode = null;

    public ChannelActor getChannelActor() {
        return channelActor;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public ChannelCountry getChannelCountry() {
        return channelCountry;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public ChannelDirector getChannelDirector() {
        return channelDirector;
    }

    public ChannelEpisode getChannelEpisode() {
        return channelEpisode;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public ChannelYearOfRelease getChannelYearOfRelease() {
        return channelYearOfRelease;
    }

    public int getId() {
        return id;
    }

    public List<ListEpisode> getListEpisode() {
        return listEpisode;
    }

    public void setChannelActor(ChannelActor channelActor) {
        this.channelActor = channelActor;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelCountry(ChannelCountry channelCountry) {
        this.channelCountry = channelCountry;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public void setChannelDirector(ChannelDirector channelDirector) {
        this.channelDirector = channelDirector;
    }

    public void setChannelEpisode(ChannelEpisode channelEpisode) {
        this.channelEpisode = channelEpisode;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelYearOfRelease(ChannelYearOfRelease channelYearOfRelease) {
        this.channelYearOfRelease = channelYearOfRelease;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given list itself, not a copy, so later edits to that list show through
     * getListEpisode.
     */
    public void setListEpisode(List<ListEpisode> listEpisode) {
        this.listEpisode = listEpisode;
    }
}
