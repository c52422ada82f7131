package purify.phonecollage.moblepurify.baseviews;

import android.animation.Animator;
import android.view.View;

import purify.phonecollage.moblepurify.appcleandata.SaveAnimalData;

/**
 * Prepares the explode effect of app icons; the animators are kept in SaveAnimalData and started
 * later all together.
 */
public class ExplosionField {

    /**
     * Makes the animator for the view and stores it; the listener may be null.
     */
    public void explode(View view, Animator.AnimatorListener listener) {
        // Nothing starts here; the animator waits until the stored list is started.
        ExplosionAnimator explosionAnimator = new ExplosionAnimator(view);
        if (listener != null) {
            explosionAnimator.addListener(listener);
        }
        // Each call adds one entry, even for a view already added.
        SaveAnimalData.getSaveAnimalData().addListData(explosionAnimator);
    }
}
