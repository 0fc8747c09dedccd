/*
 * Extends PlanItem with a time unit, a currency-symbol position and a list of description rows
 * built from a plan entity. setDescriptions walks the entity's description definitions in order
 * and skips the plan-name and plan-price types. Each remaining definition becomes a Description,
 * using the matching value from the id-keyed map. getCurrency appends the time unit to the
 * parent's currency string, so the time unit should be set first.
 */
package com.velrilio.model;

import com.velrilio.entity.SelectionPlanEntity;
import com.altevel.obsfucated.plan.PlanItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectionPackage extends PlanItem {
    private final List<Description> descriptionList;
    private String timeUnit;
    private String currencySymbolPosition;

    public SelectionPackage(PlanType planType, int pos, String id, String name, String currencySymbol, String renewalPeriod,
                            String price, List<String> activePrices, boolean enable) {
        super(planType, pos, id, name, currencySymbol, renewalPeriod, price, activePrices, enable);
        descriptionList = new ArrayList<>();
    }

    @Override
    public String getCurrency() {
        // For a parent currency of "$" and a time unit of "month", this returns "$/month". With no
        // time unit set, it returns "$/null".
        return super.getCurrency() + "/" + getTimeUnit();
    }

    /**
     * Rows are appended without clearing the list first, so a second call adds a second set of
     * rows. Rows keep the order of the descriptions list.
     */
    public void setDescriptions(Map<String, SelectionPlanEntity.DescriptionValue> map, List<SelectionPlanEntity.Description> descriptions) {
        for (SelectionPlanEntity.Description description : descriptions) {
            // Name and price definitions are skipped; every other type adds at most one row. A
            // null type throws here.
            if (description.getType().equals("plan-name") || description.getType().equals("plan-price")) {
                continue;
            } else {
                String key = description.getId();
                // A key that is present with a null value adds no row at all, while a missing key
                // adds a placeholder row.
                if (map.containsKey(key)) {
                    SelectionPlanEntity.DescriptionValue value = map.get(key);
                    if (value != null) {
                        if (description.getValueType().equals("boolean")) {
                            // A boolean row is checked only when the stored string is exactly "1",
                            // so "true" or "0" give unchecked. The row's value is null.
                            boolean checked = value.getValue().equals("1");
                            Description item = new Description(description.getTitle(), null, checked);
                            descriptionList.add(item);
                        } else {
                            // Any value type other than boolean keeps the raw string as the row's
                            // value, with checked false.
                            Description item = new Description(description.getTitle(), value.getValue(), false);
                            descriptionList.add(item);
                        }
                    }
                } else {
                    // A missing key adds an untitled placeholder: boolean rows get a null value
                    // and string rows get "0". Any other value type adds nothing.
                    if (description.getValueType().equals("boolean")) {
                        Description item = new Description("", null, false);
                        descriptionList.add(item);
                    } else if (description.getValueType().equals("string")) {
                        Description item = new Description("", "0", false);
                        descriptionList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers also change this package's
     * rows.
     */
    public List<Description> getDescriptionList() {
        return descriptionList;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    /**
     * Stored here but not read anywhere in this class.
     */
    public void setCurrencySymbolPosition(String position) {
        this.currencySymbolPosition = position;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * One display row: a title, an optional string value and a checked flag. Boolean rows use
     * checked and leave value null, while string rows carry value with checked false.
     */
    public static class Description {
        private final String title;
        private final String value;
        private final boolean checked;

        public Description(String title, String value, boolean checked) {
            this.title = title;
            this.value = value;
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
