/*
 * Gson model of a plan-selection response: a data block plus an extraData block whose type is
 * borrowed from PlanEntity. Data carries a list of Description rows and a list of Plan entries.
 * Each Plan adds a descriptionMapping map, from string keys to DescriptionValue objects, to the
 * fields it inherits from PlanEntity.Plan. Gson fills the fields by reflection, so a JSON member
 * that is absent leaves its field null.
 */
package com.velrilio.entity;

import com.talribex.sctv.tv.popup.entites.PlanEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SelectionPlanEntity extends ResponseEntity {

    /**
     * These are public static final String literals, so they are inlined into every class that
     * reads them at compile time; a changed value only takes effect in those callers after they
     * are recompiled.
     */
    public static final String PLAN_NAME = "plan-name";
    public static final String PLAN_PRICE = "plan-price";
    public static final String STRING = "string";
    public static final String BOOLEAN = "boolean";

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("extraData")
    private PlanEntity.ExtraData extraData;

    public Data getData() {
        return data;
    }

    public PlanEntity.ExtraData getExtraData() {
        return extraData;
    }

    public static class Data {

        @Expose
        @SerializedName("descriptions")
        private List<Description> descriptions;
        @Expose
        @SerializedName("extraDescription")
        private String extraDescription;
        @Expose
        @SerializedName("plans")
        private List<Plan> plans;

        public List<Description> getDescriptions() {
            return descriptions;
        }

        public String getExtraDescription() {
            return extraDescription;
        }

        public List<Plan> getPlans() {
            return plans;
        }

        /**
         * Stores the given list reference as is, so later changes to the caller's list show
         * through getPlans; Gson itself fills the field without calling this setter.
         */
        public void setPlans(List<Plan> plans) {
            this.plans = plans;
        }
    }

    public static class Description {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("valueType")
        private String valueType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getValueType() {
            return valueType;
        }
    }

    public static class DescriptionValue {

        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Plan extends PlanEntity.Plan {

        @Expose
        @SerializedName("currencySymbolPosition")
        private String currencySymbolPosition;

        /**
         * Gson reads this from a JSON object, and each member name becomes a key. A repeated
         * member name makes Gson's map reading fail with a JsonSyntaxException, and an absent
         * member leaves the map null.
         */
        @Expose
        @SerializedName("descriptionMapping")
        private Map<String, DescriptionValue> descriptionMapping;

        public String getCurrencySymbolPosition() {
            return currencySymbolPosition;
        }

        public Map<String, DescriptionValue> getDescriptionMapping() {
            return descriptionMapping;
        }
    }
}
