package purify.phonecollage.moblepurify.onclickclean.expandableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Opens and closes the expand part of RecyclerView rows, keeping at most one row open.
 */
public class ExpandableViewHoldersUtil {
    /**
     * Duration in ms of the height and arrow animations.
     */
    public static final int animalDuration = 300;

    /**
     * Created on the first getInstance call without locking. It is shared by every list that uses
     * the holder below.
     */
    private static ExpandableViewHoldersUtil mExpandableViewHoldersUtil;
    private final KeepOneHolder<?> mKeepOneHolder = new KeepOneHolder<>();

    private ExpandableViewHoldersUtil() {
    }

    public static ExpandableViewHoldersUtil getInstance() {
        if (mExpandableViewHoldersUtil == null) {
            mExpandableViewHoldersUtil = new ExpandableViewHoldersUtil();
        }
        return mExpandableViewHoldersUtil;
    }

    /**
     * The one shared holder, so the open row is kept across adapters.
     */
    @SuppressWarnings("unchecked")
    public <VH extends RecyclerView.ViewHolder & Expandable> KeepOneHolder<VH> getKeepOneHolder() {
        // The cast is unchecked. It holds because the holder's only state is an int position, with
        // no stored holders of any type.
        return (KeepOneHolder<VH>) mKeepOneHolder;
    }

    /**
     * Turns the arrow from one angle to the other.
     */
    public void rotateExpandIcon(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
        animator.setDuration(animalDuration);
        animator.start();
    }

    /**
     * A row that has a part to open; doCustomAnim gets the state the row leaves.
     */
    public interface Expandable {
        View getExpandView();

        void doCustomAnim(boolean isExpanded);
    }

    /**
     * Keeps the adapter position of the open row; -1 when none is open.
     */
    public static class KeepOneHolder<VH extends RecyclerView.ViewHolder & Expandable> {
        private int opened = -1;

        /**
         * Shows the row open or closed as it was left, without the height animation.
         */
        public void bind(VH holder, int pos) {
            if (pos == opened) {
                open(holder, false);
            } else {
                close(holder, false);
            }
        }

        /**
         * Opens the row and closes the one open before; a tap on the open row closes it.
         */
        @SuppressWarnings("unchecked")
        public void toggle(VH holder) {
            // While a layout is pending this is -1 (NO_POSITION). With no row open, that equals
            // opened, and the tap takes the close branch.
            int pos = holder.getAdapterPosition();
            if (opened == pos) {
                opened = -1;
                close(holder, true);
                return;
            }
            // Kept before opened is overwritten, so the previous row can still be found below.
            int previous = opened;
            opened = pos;
            open(holder, true);
            RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
            RecyclerView.ViewHolder oldHolder = recyclerView == null ? null
                    : recyclerView.findViewHolderForAdapterPosition(previous);
            if (oldHolder != null) {
                close((VH) oldHolder, true);
            }
        }

        private void open(VH holder, boolean animate) {
            View expandView = holder.getExpandView();
            holder.doCustomAnim(false);
            // Made visible before measuring, so the height animation has content to show.
            expandView.setVisibility(View.VISIBLE);
            if (!animate) {
                setHeight(expandView, ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            }
            int width = holder.itemView.getWidth();
            // Measures at the row's width once it is laid out, so wrapped text reports its full
            // height. The unspecified height spec gives the whole content height.
            expandView.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Animator animator = LayoutAnimator.ofHeight(expandView, 0, expandView.getMeasuredHeight());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Back to WRAP_CONTENT, so the part follows later content changes instead of
                    // keeping the animated end height.
                    setHeight(expandView, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            animator.start();
        }

        private void close(VH holder, boolean animate) {
            View expandView = holder.getExpandView();
            holder.doCustomAnim(true);
            if (!animate) {
                expandView.setVisibility(View.GONE);
                return;
            }
            // Starts from the drawn height, so closing mid-open runs down from where the part is.
            Animator animator = LayoutAnimator.ofHeight(expandView, expandView.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expandView.setVisibility(View.GONE);
                    // Height is reset after hiding, so the next open without animation starts at
                    // WRAP_CONTENT, not 0.
                    setHeight(expandView, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            animator.start();
        }

        private static void setHeight(View view, int height) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Needs the view to have layout params already; only their height is changed.
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
}
