/*
 * Serializable, focusable model of one plan, read by the plan-card binding. The constructor sets
 * name, logo URL, price and description as final fields, along with type, package type, the time
 * display string, the message and the showPrice flag. Label, colors, IDs, currency and formatted
 * prices are filled in later through setters. Some getters change the value on read: getName
 * upper-cases the name, and the two formatted-price getters drop the last character.
 */
package com.altevel.obsfucated.plan;

import com.velrilio.model.FocusableItem;

import java.io.Serializable;
import java.util.List;

public class PlanItem extends FocusableItem implements Serializable {

    private String currency;
    /**
     * Stored as passed in, not copied, so later changes the caller makes to the list show through
     * getDescription.
     */
    private final List<String> description;
    private String externalId;
    private String id;
    private String label;
    private String labelBackgroundColor;
    private String labelTextColor;
    private final String logoUrl;
    private String messageContent;
    private final String name;
    private String oldPrice;
    private String oldPriceString;
    /**
     * Set only by the constructor; no setter changes it.
     */
    private int packageType;
    private final String price;
    private String priceString;
    private boolean showPrice;
    private String timePlanShowPrice;
    private PlanType type;
    private boolean isExternalPayment;

    public PlanItem(PlanType type, int packageType, String timePlanShowPrice, String name,
                    String logoUrl, String price,
                    String messageContent, List<String> description,
                    boolean showPrice) {
        this.type = type;
        this.packageType = packageType;
        this.timePlanShowPrice = timePlanShowPrice;
        this.messageContent = messageContent;
        this.name = name;
        this.logoUrl = logoUrl;
        this.price = price;
        this.description = description;
        this.showPrice = showPrice;
    }

    /**
     * Returns null and empty strings unchanged; otherwise it drops exactly one trailing character,
     * so "abcd" becomes "abc".
     */
    private String removeLastCharacter(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public String getLabelTextColor() {
        return labelTextColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getName() {
        // Upper-cases with the default locale on every call; a null name passed to the constructor
        // makes this throw NullPointerException.
        return name.toUpperCase();
    }

    public String getOldPriceString() {
        // Trims on every read, and the stored field keeps its last character.
        return removeLastCharacter(oldPriceString);
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPriceString() {
        // Same trimming as getOldPriceString; null stays null and "" stays "".
        return removeLastCharacter(priceString);
    }

    public PlanType getType() {
        return type;
    }

    public boolean isExternalPayment() {
        return isExternalPayment;
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setExternalPayment(boolean externalPayment) {
        isExternalPayment = externalPayment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelBackgroundColor(String labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
    }

    public void setLabelTextColor(String labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setOldPriceString(String oldPriceString) {
        this.oldPriceString = oldPriceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }



    /**
     * The kind of plan, passed to the constructor and returned by getType.
     */
    public enum PlanType {
        PREMIUM, HIGH_LIGHT, STANDARD
    }
}
