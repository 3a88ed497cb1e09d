package span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbevel.mygold.Application;

/**
 * Styled text built part by part: each style call applies to the part appended last.
 * build() gives the text itself, ready for TextView.setText.
 */
public class SpanBuilder extends SpannableStringBuilder {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final SpanBuilder text = new SpanBuilder();
        private int partStart;

        public Builder append(CharSequence part) {
            partStart = text.length();
            if (part != null) {
                text.append(part);
            }
            return this;
        }

        /** Colours the last part with a colour resource. */
        public Builder color(int colorRes) {
            return span(new ForegroundColorSpan(ContextCompat.getColor(Application.get(), colorRes)));
        }

        /** Text size of the last part, in sp. */
        public Builder size(int sp) {
            return span(new AbsoluteSizeSpan(sp, true));
        }

        public Builder style(FontStyle style) {
            return span(new StyleSpan(style.typeface));
        }

        /** Bold last part. */
        public Builder emphasize() {
            return style(FontStyle.BOLD);
        }

        /** Makes the last part clickable in the given view. */
        public Builder setClickSpan(TextView view, ClickableSpan clickableSpan) {
            span(clickableSpan);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setHighlightColor(Color.TRANSPARENT);
            return this;
        }

        public SpanBuilder build() {
            return text;
        }

        private Builder span(Object what) {
            text.setSpan(what, partStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
