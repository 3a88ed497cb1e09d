package com.obbevel.mygold.buy;

/** A deep link asked for the purchase page with this action. */
public class BuyEvent {
    public String action;

    public BuyEvent(String action) {
        this.action = action;
    }
}
