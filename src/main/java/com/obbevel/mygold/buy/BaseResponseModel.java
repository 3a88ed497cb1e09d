package com.obbevel.mygold.buy;

public class BaseResponseModel {
    public int error;
    public String message;
}
