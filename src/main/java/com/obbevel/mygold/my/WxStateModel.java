package com.obbevel.mygold.my;

/** The state sent with a WeChat auth request, as JSON. */
public class WxStateModel {
    public String state;
    public boolean changeWx;

    public WxStateModel(String state, boolean changeWx) {
        this.state = state;
        this.changeWx = changeWx;
    }
}
