// Stand-in for Huawei ML Kit's recognized text block (com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextBlock).
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

public class MLTextBlock {
    private final String stringValue;

    public MLTextBlock(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
