/*
 * Training topic parsed from JSON; imageId is assigned afterwards by title.
 */
package com.obbevel.mygold.dongwu;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class XunlianModel {
    public String title;
    public String desc;
    public List<String> details;
    public int imageId;
}
