package com.obbevel.mygold.model;

public class ActionModel {
    public String action;
    public String param0;
    public String param1;
}
