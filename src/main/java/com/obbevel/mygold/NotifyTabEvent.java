package com.obbevel.mygold;

public class NotifyTabEvent {
}
