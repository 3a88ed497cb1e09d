package com.obbevel.mygold.child;

/**
 * One children's novel: cover, title, introduction and the URL of its text.
 */
public class ChildNovelModel {
    public String icon;
    public String title;
    public String introduction;
    public String url;
}
