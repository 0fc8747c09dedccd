/*
 * Holder for three display strings of a premium package: its name, activation date and due date.
 * All three are set once in the constructor and only read afterwards. In ActivatedPremiumViewModel
 * each value is already a finished localised sentence, not a raw date.
 */
package com.velrilio.model;

public class PremiumInfo {
    private String packageName;
    private String activationDate;
    private String dueDate;

    public PremiumInfo(String packageName, String activationDate, String dueDate) {
        this.packageName = packageName;
        this.activationDate = activationDate;
        this.dueDate = dueDate;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getPackageName() {
        return packageName;
    }
}
