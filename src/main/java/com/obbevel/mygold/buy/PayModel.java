package com.obbevel.mygold.buy;

/** What to buy: the pay method, the package and the page the purchase starts from. */
public class PayModel {
    public String pay_method;
    public int package_id;
    public String from;

    public PayModel(String payMethod, int packageId, String from) {
        this.pay_method = payMethod;
        this.package_id = packageId;
        this.from = from;
    }
}
