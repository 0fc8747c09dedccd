/*
 * Pairs one Result with three flags, isPlayList, isLive and channelType, so all four can travel
 * together as a Parcelable. The booleans go into the parcel as ints, and the nested Result is
 * written with writeParcelable. The private Parcel constructor must read in the same four-step
 * order.
 */
package vn.galvalix.vtvgotv.model.news.services;

import android.os.Parcel;
import android.os.Parcelable;

import vn.galvalix.vtvgotv.model.base.BaseModel;

public class ResultTrigger extends BaseModel {
    private boolean isPlayList;
    private boolean isLive;
    private int channelType;
    private Result result;

    public int getChannelType() {
        return channelType;
    }

    public Result getResult() {
        return result;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isPlayList() {
        return isPlayList;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setPlayList(boolean playList) {
        isPlayList = playList;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as 1 or 0. The reader treats any nonzero int as true.
        dest.writeInt(this.isPlayList ? 1 : 0);
        dest.writeInt(this.isLive ? 1 : 0);
        dest.writeInt(this.channelType);
        dest.writeParcelable(this.result, flags);
    }

    /**
     * The argument named trigger sets isPlayList.
     */
    public ResultTrigger(boolean trigger, boolean isLive, int channelType, Result result) {
        this.isPlayList = trigger;
        this.isLive = isLive;
        this.channelType = channelType;
        this.result = result;
    }

    private ResultTrigger(Parcel in) {
        this.isPlayList = in.readInt() != 0;
        this.isLive = in.readInt() != 0;
        this.channelType = in.readInt();
        // writeParcelable records the class name and allows null. Reading it back needs a class
        // loader that can resolve Result, and a null result comes back as null.
        this.result = in.readParcelable(Result.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResultTrigger> CREATOR = new Parcelable.Creator<ResultTrigger>() {
        @Override
        public ResultTrigger createFromParcel(Parcel source) {
            return new ResultTrigger(source);
        }

        @Override
        public ResultTrigger[] newArray(int size) {
            return new ResultTrigger[size];
        }
    };
}
