package com.obbevel.mygold.utils;

import text.LengthChecker;

public class ZeroLengthCounter extends LengthChecker {
    @Override
    public int getLength(CharSequence node) {
        return 0;
    }
}
