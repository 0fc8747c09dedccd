/*
 * Abstract base for models that are both Serializable and Parcelable and share a vod_id read from
 * JSON.
 */
package vn.galvalix.vtvgotv.model.base;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class BaseModel implements Serializable, Parcelable {

    @Expose
    @SerializedName("vod_id")
    public long vodId;


}
