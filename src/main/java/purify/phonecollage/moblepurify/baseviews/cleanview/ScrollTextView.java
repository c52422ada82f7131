/*
 * Keeps the text on one line and scrolls it as an endless marquee; since isFocused always reports
 * true, the marquee runs without the view holding focus.
 */
package purify.phonecollage.moblepurify.baseviews.cleanview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context) {
        super(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        formatText();
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    private void formatText() {
        setSingleLine(true);
        setLines(1);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSelected(true);
        setSelectAllOnFocus(true);
        // A repeat limit of -1 makes the marquee loop forever.
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
