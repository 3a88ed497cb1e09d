package com.obbevel.mygold.buy;

/** A button of a purchase dialog; time is a countdown in seconds. */
public class ButtonModel {
    public int type;
    public String title;
    public String action;
    public String desc;
    public int time;
}
