package com.obbevel.mygold.model;

import java.util.List;

/** Config for actions run when the user leaves the app with the home key. */
public class FrontModel {
    public boolean enable;
    public long timeInterval;
    public List<ActionModel> actionList;
}
