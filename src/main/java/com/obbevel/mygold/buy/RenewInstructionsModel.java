package com.obbevel.mygold.buy;

import java.util.List;

/** How an auto-renewing package renews. */
public class RenewInstructionsModel {
    public String title;
    public String button;
    public String tips;
    public String agreement_url;
    public List<RenewTimeNodeModel> items;
}
