package com.obbevel.mygold.message;

/** Asks the top activity to show the rating prompt with up to three options. */
public class GoRateMessage {
    public String title;
    public String option0;
    public String option1;
    public String option2;
}
