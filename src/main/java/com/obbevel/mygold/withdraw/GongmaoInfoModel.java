package com.obbevel.mygold.withdraw;

/**
 * Texts and the contract template of the real-name signing.
 */
public class GongmaoInfoModel {
    public String title;
    public String desc;
    public String templateName;
    public String contractAddr;
    public String templateId;
}
