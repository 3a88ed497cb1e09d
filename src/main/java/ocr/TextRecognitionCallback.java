package ocr;

import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.obbevel.mygold.ResultCallback;

import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Success listener for one bitmap's OCR task. Every instance in a batch shares the same counter,
 * results list, analyzer and bitmap list, so whichever completion brings the counter to total
 * delivers the batch.
 */
public final class TextRecognitionCallback implements OnSuccessListener {
    public final AtomicInteger counter;
    public final ArrayList results;
    public final int total;
    public final ResultCallback callback;
    public final MLTextAnalyzer analyzer;
    public final ArrayList bitmaps;

    public TextRecognitionCallback(AtomicInteger counter, ArrayList results, int total, ResultCallback callback, MLTextAnalyzer analyzer, ArrayList bitmaps) {
        this.counter = counter;
        this.results = results;
        this.total = total;
        this.callback = callback;
        this.analyzer = analyzer;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onSuccess(Object obj) {
        ScreenTextUtil.onTextRecognized(this.counter, this.results, this.total, this.callback, this.analyzer, this.bitmaps, (MLText) obj);
    }
}
