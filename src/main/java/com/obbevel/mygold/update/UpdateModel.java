package com.obbevel.mygold.update;

/**
 * Answer of the update check: updateStatus 0 means no update, 1 an optional one (the dialog can be
 * closed), any other value a forced one.
 */
public class UpdateModel {
    public int updateStatus;
    public String modifyContent;
    public String downloadUrl;
}
