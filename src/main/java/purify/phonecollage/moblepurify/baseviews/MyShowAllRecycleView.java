/*
 * A RecyclerView that measures its whole content height rather than taking the height limit its
 * parent offers.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyShowAllRecycleView extends RecyclerView {
    public MyShowAllRecycleView(@NonNull Context context) {
        super(context);
    }

    public MyShowAllRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShowAllRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Width passes through unchanged, and height becomes AT_MOST with a huge size so every
        // item is measured. The shift by two keeps that size within the 30 bits a MeasureSpec
        // leaves after its mode bits.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
