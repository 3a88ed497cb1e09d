package com.obbevel.mygold.buy;

/** The outcome of a purchase, with the dialog to show for it. */
public class OrderStateEvent {
    public boolean success;
    public String from;
    public String dialogTitle;
    public String dialogDesc;
    public String dialogButton;
    public String dialogButtonAction;
}
