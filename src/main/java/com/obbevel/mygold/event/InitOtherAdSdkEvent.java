package com.obbevel.mygold.event;

public class InitOtherAdSdkEvent {
}
