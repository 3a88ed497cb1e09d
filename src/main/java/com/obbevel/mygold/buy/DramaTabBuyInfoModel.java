package com.obbevel.mygold.buy;

import java.util.List;

/** The purchase offer shown for a tab. */
public class DramaTabBuyInfoModel {
    public boolean show;
    public int style;
    public String title;
    public String title_v2;
    public String desc;
    public String explain;
    public String click_desc;
    public String url;
    public String action;
    public String pay_method;
    public int default_package_id;
    /** Countdown seconds left. */
    public int time;
    public List<ButtonModel> buttons;
    public List<LimitedItem> items;

    public static class LimitedItem {
        public String imageUrl;
        public String title;
        public String desc;
    }
}
