package com.obbevel.mygold.buy;

import java.util.List;

/** The discount offer shown after an ad. */
public class DiscountDialogModel {
    public String explain;
    public String url;
    public String pay_method;
    public int default_package_id;
    public List<ButtonModel> buttons;
}
