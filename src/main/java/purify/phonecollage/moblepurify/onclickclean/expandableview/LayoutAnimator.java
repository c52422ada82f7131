/*
 * Builds height animations for expanding or collapsing a view: ofHeight returns an unstarted
 * ValueAnimator running from start to end pixels, and its listener writes each animated value into
 * the view's layout height.
 */
package purify.phonecollage.moblepurify.onclickclean.expandableview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class LayoutAnimator {
    public static Animator ofHeight(View view, int start, int end){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(ExpandableViewHoldersUtil.animalDuration);
        valueAnimator.addUpdateListener(new LayoutHeightUpdateListener(view));

        return valueAnimator;
    }

    public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View mView;
        private LayoutHeightUpdateListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // The view must already have layout params; setLayoutParams then asks for a new layout
            // so each frame's height takes effect.
            layoutParams.height = (int) animation.getAnimatedValue();
            mView.setLayoutParams(layoutParams);
        }
    }
}
