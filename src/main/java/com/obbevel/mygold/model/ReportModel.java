package com.obbevel.mygold.model;

/** The report server's answer. */
public class ReportModel {
    public int error;
}
