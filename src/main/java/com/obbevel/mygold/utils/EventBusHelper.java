package com.obbevel.mygold.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers with the default EventBus. Both calls may be repeated: a second register or an
 * unregister of an object that is not registered does nothing.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
