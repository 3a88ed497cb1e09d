// Stand-in for Huawei ML Kit's on-device text analyzer (com.huawei.hms.mlsdk.text.MLTextAnalyzer): no OCR engine here.
package com.huawei.hms.mlsdk.text;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;

public class MLTextAnalyzer {

    // A frame is a bitmap, and there is no engine to read pixels: the result holds no text blocks.
    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(new MLText(new ArrayList<>()));
    }

    public void release() {
    }
}
