/*
 * Draws a pie chart where each slice's sweep matches its item's share of the total file count.
 * setData writes percentage, angle and colour into the caller's items in place and then
 * invalidates. onDraw reads those fields and lays the slices out in list order from mStartAngle,
 * centred in the size recorded by onSizeChanged.
 */
package purify.phonecollage.moblepurify.baseviews.sdcardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;

public class PieView extends View {
    /**
     * Colours are given by index modulo 7, so the eighth item reuses the first colour.
     */
    private final int[] mColors = {0xFFFF9C4F, 0xFFCD3FF0, 0xFFFD4E4B, 0xFF3394F4, 0xFFFDDE52, 0xFF43E197, 0xFFFACD89};
    private List<FourSdCardFileMsg> mData;
    private final Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float mStartAngle = 0.0f;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float currentStartAngle = mStartAngle;
        // Moving the origin to the centre lets the arc bounds sit symmetrically around zero.
        canvas.translate(mWidth / 2, mHeight / 2);
        // The radius is 80% of half the smaller side, with the halving done in integers: a 400x300
        // view gives 300 / 2 = 150, then 150 * 0.8 = 120.
        float r = (float) (Math.min(mWidth, mHeight) / 2 * 0.8);
        RectF rect = new RectF(-r, -r, r, r);
        for (int i = 0; i < mData.size(); i++) {
            FourSdCardFileMsg msg = mData.get(i);
            mPaint.setColor(msg.showColor);
            // useCenter set to true fills a wedge back to the centre instead of stroking only the
            // arc.
            canvas.drawArc(rect, currentStartAngle, msg.angle, true, mPaint);
            currentStartAngle += msg.angle;
        }
    }

    /**
     * Canvas arcs start at three o'clock and grow clockwise, so this value rotates the whole pie.
     */
    public void setStartAngle(int mStartAngle) {
        this.mStartAngle = mStartAngle;
        invalidate();
    }

    public void setData(List<FourSdCardFileMsg> mData) {
        this.mData = mData;
        initData(mData);
        invalidate();
    }

    private void initData(List<FourSdCardFileMsg> mData) {
        // A null or empty list leaves nothing to compute, and onDraw then draws no slices.
        if (mData == null || mData.size() == 0) {
            return;
        }
        // The sum is held as a float, so the division below is floating point, not integer.
        float sumValue = 0;
        for (int i = 0; i < mData.size(); i++) {
            FourSdCardFileMsg msg = mData.get(i);
            sumValue += msg.fileNumber;
            msg.showColor = mColors[i % mColors.length];
        }
        for (int i = 0; i < mData.size(); i++) {
            FourSdCardFileMsg msg = mData.get(i);
            // Counts of 3 and 1 give a sum of 4, percentages of 0.75 and 0.25, and angles of 270
            // and 90.
            msg.percentage = msg.fileNumber / sumValue;

            msg.angle = msg.percentage * 360;
        }
    }

}
