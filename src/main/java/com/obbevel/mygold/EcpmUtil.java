package com.obbevel.mygold;

/** Switch for eCPM display. */
public class EcpmUtil {
    public static Boolean enabled = Boolean.FALSE;
}
