/*
 * A RecyclerView that calls a registered OnBottomCallback whenever a scroll leaves it at the
 * bottom of its vertical content.
 */
package purify.phonecollage.moblepurify.baseviews.sdcardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SdCardManagerRecycleView extends RecyclerView {

    /**
     * 滑动到底部回调
     */
    public interface OnBottomCallback {
        /**
         * 加载更多
         */
        void onBottom();
    }

    private OnBottomCallback mOnBottomCallback;

    public void setOnBottomCallback(OnBottomCallback mOnBottomCallback) {
        this.mOnBottomCallback = mOnBottomCallback;
    }

    public SdCardManagerRecycleView(Context context) {
        this(context, null);
    }

    public SdCardManagerRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdCardManagerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (isSlideToBottom()) {
            if (mOnBottomCallback != null) {
                mOnBottomCallback.onBottom();
            }
        }
    }

    /**
     * 判断是否滑动到底部
     */
    public boolean isSlideToBottom() {
        // The list is at the bottom once the visible extent plus the offset reaches the range: an
        // extent of 800 plus an offset of 1200 meets a range of 2000.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }
}
