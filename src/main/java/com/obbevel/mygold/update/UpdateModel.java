package com.obbevel.mygold.update;

/**
 * Answer of the update check: updateStatus 0 means no update, 1 a forced one, any other value an
 * optional one.
 */
public class UpdateModel {
    public int updateStatus;
    public String modifyContent;
    public String downloadUrl;
}
