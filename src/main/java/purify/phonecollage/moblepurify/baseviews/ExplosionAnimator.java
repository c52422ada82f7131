package purify.phonecollage.moblepurify.baseviews;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Runs from 0 to 1 and, as it goes, shrinks and fades the given view away.
 */
public class ExplosionAnimator extends ValueAnimator {
    /**
     * In milliseconds.
     */
    private static final long DEFAULT_DURATION = 1024;

    public ExplosionAnimator(View view) {
        setFloatValues(0f, 1f);
        setDuration(DEFAULT_DURATION);
        addUpdateListener(animation -> {
            // Runs from 1 to 0; at value 0.25, scale and alpha are both 0.75.
            float left = 1f - (float) animation.getAnimatedValue();
            view.setScaleX(left);
            view.setScaleY(left);
            view.setAlpha(left);
        });
    }
}
