// Stand-in for Huawei ML Kit's on-device text recognition settings (com.huawei.hms.mlsdk.text.MLLocalTextSetting).
package com.huawei.hms.mlsdk.text;

public class MLLocalTextSetting {

    public static class Factory {

        public Factory setOCRMode(int mode) {
            return this;
        }

        public Factory setLanguage(String language) {
            return this;
        }

        public MLLocalTextSetting create() {
            return new MLLocalTextSetting();
        }
    }
}
