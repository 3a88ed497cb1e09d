package com.obbevel.mygold.drama;

import java.util.List;

/**
 * The config's hobbyToast: title, skip text and the choices of the drama preference dialog.
 */
public class SexDramaModel {
    public String title;
    public String jumpText;
    public List<Option> options;

    public static class Option {
        public String desc;
        public String subDesc;
        public String value;
    }
}
