package com.altevel.obsfucated.model;

/** A plain schedule row (time and title, with its timeline dot): neither live, playable nor remindable. */
public class PaymentSelection extends EventModel {
    public PaymentSelection(String time, String title) {
        super(time, title);
    }

    @Override
    public int getType() {
        return 1;
    }
}
