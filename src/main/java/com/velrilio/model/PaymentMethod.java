/*
 * Describes a payment option. Its id, name, description, label and icon URL are fixed at
 * construction. The activated and auto-renew flags start false and can be changed later, and the
 * selection fragment clears the inherited focus flag when a method is clicked.
 */
package com.velrilio.model;

public class PaymentMethod extends FocusableItem {
    private final String id;
    private final String description;
    private final String iconUrl;
    private final String name;
    private final String label;
    private boolean isActivated;
    private boolean isAutoRenew;

    /**
     * The parameter order (id, name, description, label, iconUrl) differs from the field order, so
     * positional calls must follow the parameter list.
     */
    public PaymentMethod(String id, String name, String description, String label, String iconUrl) {
        this.id = id;
        this.description = description;
        this.label = label;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public boolean isAutoRenew() {
        return isAutoRenew;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setAutoRenew(boolean autoRenew) {
        isAutoRenew = autoRenew;
    }
}
