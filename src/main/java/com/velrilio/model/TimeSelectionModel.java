/*
 * Holds one selectable time option with its prices, texts and currency, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, with each nullable Long written as a presence byte followed by the value. Only
 * name, time, label, price, priceString, currency, oldPrice, oldPriceString and description go
 * through the parcel. Discount, money, priceValue and the activated flag come back at their
 * defaults. The two price string getters trim the stored text on every read.
 */
package com.velrilio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSelectionModel extends FocusableItem implements Parcelable {
    private String name;
    private Long price;
    private String label;
    private String description;
    private Long oldPrice;
    private String discount;
    private String currency;
    private String time;
    private String money;
    private String priceString;
    private String oldPriceString;
    private boolean isActivated;
    private String priceValue;
    /**
     * Used by the platform to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<TimeSelectionModel> CREATOR = new Creator<TimeSelectionModel>() {
        @Override
        public TimeSelectionModel createFromParcel(Parcel source) {
            return new TimeSelectionModel(source);
        }

        @Override
        public TimeSelectionModel[] newArray(int size) {
            return new TimeSelectionModel[size];
        }
    };

    /**
     * Returns the text without its final character: "abc" gives "ab", a one-character string gives
     * "", and null or empty input is returned as is.
     */
    private String removeLastCharacter(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * Sets only name, description and time; prices, currency and the other texts stay null and the
     * activated flag stays false until their setters run.
     */
    public TimeSelectionModel(String name, String description, String time) {
        this.name = name;
        this.description = description;
        this.time = time;
    }

    public String getOldPriceString() {
        // The stored field is left unchanged, so each call trims one character from the original
        // value, not from the previous result.
        return removeLastCharacter(oldPriceString);
    }

    public String getPriceString() {
        return removeLastCharacter(priceString);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(label);
        writeNullableLong(dest, price);
        dest.writeString(priceString);
        dest.writeString(currency);
        writeNullableLong(dest, oldPrice);
        dest.writeString(oldPriceString);
        dest.writeString(description);
    }

    // Writes the null flag and value in the layout the Parcel constructor reads
    private static void writeNullableLong(Parcel dest, Long value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(value);
        }
    }

    protected TimeSelectionModel(Parcel in) {
        name = in.readString();
        time = in.readString();
        label = in.readString();
        // A zero byte means the writer had a null price; any other value means a long follows.
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readLong();
        }
        priceString = in.readString();
        currency = in.readString();
        if (in.readByte() == 0) {
            oldPrice = null;
        } else {
            oldPrice = in.readLong();
        }
        oldPriceString = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscount() {
        return discount;
    }

    public String getLabel() {
        return label;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public Long getOldPrice() {
        return oldPrice;
    }

    public Long getPrice() {
        return price;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getTime() {
        return time;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldPrice(Long oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setOldPriceString(String oldPriceString) {
        this.oldPriceString = oldPriceString;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }
}
