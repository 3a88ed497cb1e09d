package com.obbevel.mygold.drama.model;

/** The episode that follows a drama item. */
public class DramaNextModel {
}
