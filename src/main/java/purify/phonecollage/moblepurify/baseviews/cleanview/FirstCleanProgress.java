package purify.phonecollage.moblepurify.baseviews.cleanview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import purify.phonecollage.moblepurify.applications.MyApplication;

/**
 * Shows MyApplication.firstCleanData as "NN%" inside a ring whose arc follows the figure.
 */
public class FirstCleanProgress extends TextView {
    private final Paint mRingPaint;
    private final Paint mArcPaint;
    private final RectF mRect = new RectF();
    private int mShowData;
    private ValueAnimator mInitAnimator;
    private ValueAnimator mCleanAnimator;

    public FirstCleanProgress(Context context) {
        this(context, null);
    }

    public FirstCleanProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // An 8 dp stroke in pixels; at density 3 it is 24 px.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(strokeWidth);
        // A translucent white track with the opaque white arc drawn over it.
        mRingPaint.setColor(0x66FFFFFF);
        mArcPaint = new Paint(mRingPaint);
        mArcPaint.setColor(0xFFFFFFFF);
        showData(MyApplication.getInstance().firstCleanData);
    }

    /**
     * Builds the opening and the clean animators; both show each value they pass.
     */
    public void initAnimations() {
        // Must run before startInitAnimation, stopAnimation or startAnimation, which use these
        // animators.
        mInitAnimator = new ValueAnimator();
        mInitAnimator.setDuration(1000);
        mInitAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The animators are fed by setIntValues, so the animated value is an Integer.
        mInitAnimator.addUpdateListener(animation -> showData((int) animation.getAnimatedValue()));
        mCleanAnimator = new ValueAnimator();
        mCleanAnimator.setDuration(2000);
        mCleanAnimator.addUpdateListener(animation -> showData((int) animation.getAnimatedValue()));
    }

    /**
     * Counts up to the figure, again and again until stopAnimation.
     */
    public void startInitAnimation() {
        mInitAnimator.setIntValues(0, MyApplication.getInstance().firstCleanData);
        mInitAnimator.start();
    }

    /**
     * Ends the opening animation with the figure shown.
     */
    public void stopAnimation() {
        if (mInitAnimator.isRunning()) {
            mInitAnimator.cancel();
            showData(MyApplication.getInstance().firstCleanData);
        }
    }

    /**
     * Clean animation: sweeps down to 0 and up to half the figure, which is kept as the new figure.
     */
    public void startAnimation() {
        mInitAnimator.cancel();
        MyApplication application = MyApplication.getInstance();
        // Integer halving: 75 becomes 37 and 1 becomes 0; the result is kept in the application
        // for later readers.
        application.firstCleanData = application.firstCleanData / 2;
        // Starts from the value shown: showing 75, it sweeps to 0 and then up to 37 over 2000 ms.
        mCleanAnimator.setIntValues(mShowData, 0, application.firstCleanData);
        mCleanAnimator.start();
    }

    private void showData(int data) {
        mShowData = data;
        setText(data + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring is not clipped at the view edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mRect, mRingPaint);
        // Starts at the top and runs clockwise; 25 gives a 90 degree arc.
        canvas.drawArc(mRect, -90, 360f * mShowData / 100, false, mArcPaint);
        // Drawn last so the text sits over the ring.
        super.onDraw(canvas);
    }
}
