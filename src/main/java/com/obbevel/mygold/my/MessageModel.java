package com.obbevel.mygold.my;

/**
 * One row of the user's message list; message is HTML.
 */
public class MessageModel {
    public String message;
}
