package com.obbevel.mygold.buy;

import com.obbevel.mygold.message.GotoPageMessage;

/** A deep link to a page, carrying the page message to run. */
public class DeepLinkEvent {
    public String page;
    public String action;
    public GotoPageMessage event;
    public boolean isSticky;

    public DeepLinkEvent(String page, String action) {
        this.page = page;
        this.action = action;
    }
}
