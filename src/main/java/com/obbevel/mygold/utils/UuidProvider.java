package com.obbevel.mygold.utils;

import java.util.UUID;

/**
 * Makes the device ids DeviceUtil stores once (key_uuid, key_uuid2).
 */
public class UuidProvider {
    private static final UuidProvider INSTANCE = new UuidProvider();

    public static UuidProvider getInstance() {
        return INSTANCE;
    }

    public String createUuid() {
        return UUID.randomUUID().toString();
    }

    public String createUuid2() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
