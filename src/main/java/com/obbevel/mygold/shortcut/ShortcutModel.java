package com.obbevel.mygold.shortcut;

/** A launcher shortcut from the server config: its id, label and the deep link it opens. */
public class ShortcutModel {
    public String id;
    public String title;
    public String url;
}
