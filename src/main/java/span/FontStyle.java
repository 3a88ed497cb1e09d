package span;

import android.graphics.Typeface;

/** Font styles for SpanBuilder parts. */
public enum FontStyle {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD);

    public final int typeface;

    FontStyle(int typeface) {
        this.typeface = typeface;
    }
}
