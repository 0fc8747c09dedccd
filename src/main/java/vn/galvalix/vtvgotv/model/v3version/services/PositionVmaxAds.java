package vn.galvalix.vtvgotv.model.v3version.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PositionVmaxAds {
    @SerializedName("1A")
    @Expose
    private boolean _1A;
    @SerializedName("1C")
    @Expose
    private boolean _1C;
    @SerializedName("1D")
    @Expose
    private boolean _1D;
    @SerializedName("1E")
    @Expose
    private boolean _1E;
    @SerializedName("2A")
    @Expose
    private boolean _2A;
    @SerializedName("2B")
    @Expose
    private boolean _2B;
    @SerializedName("2C")
    @Expose
    private boolean _2C;
    @SerializedName("3A")
    @Expose
    private boolean _3A;
    @SerializedName("3B")
    @Expose
    private boolean _3B;
    @SerializedName("4A")
    @Expose
    private boolean _4A;
    @SerializedName("4B")
    @Expose
    private boolean _4B;
    @SerializedName("5A1")
    @Expose
    private boolean _5A1;
    @SerializedName("5A2")
    @Expose
    private boolean _5A2;
    @SerializedName("5B")
    @Expose
    private boolean _5B;
    @SerializedName("6A")
    @Expose
    private boolean _6A;
    @SerializedName("6C")
    @Expose
    private boolean _6C;

    /**
     * 
     * @return
     *     The _1A
     */
    public boolean is1A() {
        return _1A;
    }

    /**
     * 
     * @return
     *     The _1C
     */
    public boolean is1C() {
        return _1C;
    }

    /**
     * 
     * @return
     *     The _1D
     */
    public boolean is1D() {
        return _1D;
    }

    /**
     * 
     * @return
     *     The _1E
     */
    public boolean is1E() {
        return _1E;
    }

    /**
     * 
     * @return
     *     The _2A
     */
    public boolean is2A() {
        return _2A;
    }

    /**
     * 
     * @return
     *     The _2B
     */
    public boolean is2B() {
        return _2B;
    }

    /**
     * 
     * @return
     *     The _2C
     */
    public boolean is2C() {
        return _2C;
    }

    /**
     * 
     * @return
     *     The _3A
     */
    public boolean is3A() {
        return _3A;
    }

    /**
     * 
     * @return
     *     The _3B
     */
    public boolean is3B() {
        return _3B;
    }

    /**
     * 
     * @return
     *     The _4A
     */
    public boolean is4A() {
        return _4A;
    }

    /**
     * 
     * @return
     *     The _4B
     */
    public boolean is4B() {
        return _4B;
    }

    /**
     * 
     * @return
     *     The _5A1
     */
    public boolean is5A1() {
        return _5A1;
    }

    /**
     * 
     * @return
     *     The _5A2
     */
    public boolean is5A2() {
        return _5A2;
    }

    /**
     * 
     * @return
     *     The _5B
     */
    public boolean is5B() {
        return _5B;
    }

    /**
     * 
     * @return
     *     The _6A
     */
    public boolean is6A() {
        return _6A;
    }

    /**
     * 
     * @return
     *     The _6C
     */
    public boolean is6C() {
        return _6C;
    }

    /**
     * 
     * @param _1A
     *     The 1A
     */
    public void set1A(boolean _1A) {
        this._1A = _1A;
    }

    /**
     * 
     * @param _1C
     *     The 1C
     */
    public void set1C(boolean _1C) {
        this._1C = _1C;
    }

    /**
     * 
     * @param _1D
     *     The 1D
     */
    public void set1D(boolean _1D) {
        this._1D = _1D;
    }

    /**
     * 
     * @param _1E
     *     The 1E
     */
    public void set1E(boolean _1E) {
        this._1E = _1E;
    }

    /**
     * 
     * @param _2A
     *     The 2A
     */
    public void set2A(boolean _2A) {
        this._2A = _2A;
    }

    /**
     * 
     * @param _2B
     *     The 2B
     */
    public void set2B(boolean _2B) {
        this._2B = _2B;
    }

    /**
     * 
     * @param _2C
     *     The 2C
     */
    public void set2C(boolean _2C) {
        this._2C = _2C;
    }

    /**
     * 
     * @param _3A
     *     The 3A
     */
    public void set3A(boolean _3A) {
        this._3A = _3A;
    }

    /**
     * 
     * @param _3B
     *     The 3B
     */
    public void set3B(boolean _3B) {
        this._3B = _3B;
    }

    /**
     * 
     * @param _4A
     *     The 4A
     */
    public void set4A(boolean _4A) {
        this._4A = _4A;
    }

    /**
     * 
     * @param _4B
     *     The 4B
     */
    public void set4B(boolean _4B) {
        this._4B = _4B;
    }

    /**
     * 
     * @param _5A1
     *     The 5A1
     */
    public void set5A1(boolean _5A1) {
        this._5A1 = _5A1;
    }

    /**
     * 
     * @param _5A2
     *     The 5A2
     */
    public void set5A2(boolean _5A2) {
        this._5A2 = _5A2;
    }

    /**
     * 
     * @param _5B
     *     The 5B
     */
    public void set5B(boolean _5B) {
        this._5B = _5B;
    }

    /**
     * 
     * @param _6A
     *     The 6A
     */
    public void set6A(boolean _6A) {
        this._6A = _6A;
    }

    /**
     * 
     * @param _6C
     *     The 6C
     */
    public void set6C(boolean _6C) {
        this._6C = _6C;
    }

}
