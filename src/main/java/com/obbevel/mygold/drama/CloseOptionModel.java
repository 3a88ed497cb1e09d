package com.obbevel.mygold.drama;

/** One choice of the drama close menu: the key sent to the server and the text shown. */
public class CloseOptionModel {
    public String key;
    public String value;
}
