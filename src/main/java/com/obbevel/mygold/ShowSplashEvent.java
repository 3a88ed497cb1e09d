package com.obbevel.mygold;

public class ShowSplashEvent {
}
