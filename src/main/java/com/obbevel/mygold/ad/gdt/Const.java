package com.obbevel.mygold.ad.gdt;

/** Error codes the custom adapters hand to the mediation layer. */
public class Const {
    public static final int LOAD_ERROR = 40000;
    public static final int VIDEO_ERROR = 40001;
}
