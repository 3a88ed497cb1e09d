// Stand-in for Huawei ML Kit's recognized text (com.huawei.hms.mlsdk.text.MLText).
package com.huawei.hms.mlsdk.text;

import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextBlock;

import java.util.List;

public class MLText {
    private final TextPlate textPlate;

    public MLText(List<MLTextBlock> blocks) {
        this.textPlate = new TextPlate(blocks);
    }

    public TextPlate getTextPlate() {
        return textPlate;
    }

    public static class TextPlate {
        private final List<MLTextBlock> blockList;

        TextPlate(List<MLTextBlock> blockList) {
            this.blockList = blockList;
        }

        public List<MLTextBlock> getBlockList() {
            return blockList;
        }
    }
}
