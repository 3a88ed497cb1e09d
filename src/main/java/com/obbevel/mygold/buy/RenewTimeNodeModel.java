package com.obbevel.mygold.buy;

public class RenewTimeNodeModel {
    public String date;
    public String desc;
}
