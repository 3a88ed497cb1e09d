package com.obbevel.mygold.chat;

/** A new chat message for one of the user's rooms. */
public class ChatMessage {
    public String roomType;
    public String roomId;
    public String icon;
    public String title;
    public String desc;
    /** Send time in milliseconds, as text. */
    public String microtime;
}
