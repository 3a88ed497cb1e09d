package com.obbevel.mygold.utils;

public final class UtilsHolder {

}
