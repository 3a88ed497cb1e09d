package com.obbevel.mygold.login;

public class WxChangeEvent {
}
