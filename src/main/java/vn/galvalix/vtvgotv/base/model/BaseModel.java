/*
 * Common base type making models both Parcelable and Serializable.
 */
package vn.galvalix.vtvgotv.base.model;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class BaseModel implements Parcelable,Serializable {
}
