/*
 * Plays a cleaning animation while a list of child entries is deleted, then reports back and
 * closes once the delete is done and the dialog has been up for at least 8000 ms. onCreate starts
 * the animation and hands the list to a OneClickDoImpl 330 ms later. That object calls back from
 * its own threads, so progress text goes through a Handler made in onCreate. deleteDataCallBack
 * uses the time stored by show() to decide when to close.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IOnClickCleanDao;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OneClickDoImpl;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/**
 * 一键清理删除任务动画框
 */

public class OneClickDialog extends Dialog implements IOnClickCleanDao.CallBackView{
    private final Activity activity;
    private final dialogCallBack mdialogCallBack;
    private final List<OnClickChildEntity> needDeleteList;
    /**
     * Created with this dialog as its view callback, so the delete task's progress and finish
     * calls come back to the methods below.
     */
    private final IOnClickCleanDao.PerTaskData mIOnClickCleanDao;
    private TextView mBottomTextStatus;
    private Handler mHandler;

    /**
     * Set after super.show(). onCreate runs inside the first show(), and the delete starts 330 ms
     * later, so this is set before any finish callback reads it.
     */
    private long showTime;
    private long needCleanSize = 0;//一共需要清理的大小
    public interface dialogCallBack{
        void dialogBack();
    }
    public OneClickDialog(Activity activity,dialogCallBack back,List<OnClickChildEntity> needDeleteList){
        super(activity, R.style.dialog_styel);
        this.activity = activity;
        this.mdialogCallBack = back;
        this.needDeleteList = needDeleteList;
        this.mIOnClickCleanDao = new OneClickDoImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(OneClickDialog.this,false);
        setContentView(R.layout.dialog_animallayout);
        ImageView animalimage = findViewById(R.id.animalimage);
        mBottomTextStatus = findViewById(R.id.bottom_text_status);
        // Made in onCreate so it is bound to that thread; the delete pool's threads post through
        // it to change views.
        mHandler = new Handler();
        // The one-thread executor only posts the delayed start onto mHandler. The animation and
        // the call to beginDeleteListData run on mHandler's thread, and the delete itself runs on
        // OneClickDoImpl's pool.
        ExecutorService single = Executors.newSingleThreadExecutor();
        single.execute(()-> mHandler.postDelayed(() -> {
            animalimage.setBackgroundResource(R.drawable.clean_animal);
            AnimationDrawable animationDrawable = (AnimationDrawable) animalimage.getBackground();
            animationDrawable.start();
            //开始删除数据
            mIOnClickCleanDao.beginDeleteListData(needDeleteList);
        },330));
        // shutdown still lets the task already submitted run; it only stops the executor from
        // taking more.
        single.shutdown();
    }

    @Override
    public void show() {
        super.show();
        showTime = System.currentTimeMillis();
    }

    /**
     * Left empty because this dialog only calls beginDeleteListData, so only the progress and
     * finish callbacks arrive.
     */
    @Override
    public void initGroupViewCallBack(List<OnClickGroupEntity> groupList) {

    }

    @Override
    public void refReshChildViewBack(List<List<OnClickChildEntity>> listData) {

    }

    String cleanText = "已清理：";
    String cleanOneText="本次清理总大小：";
    @Override
    public void cleanProgressBarSize(long progressSize,long needCleanSize) {
        // Called from a pool thread, so the text is set through mHandler. A progress of 0 shows
        // only the total line; a positive progress shows the cleaned line above it.
        mHandler.post(() -> {
            String showString;
            if(progressSize>0){
                showString = cleanText+WeiXinPathUtils.byteToStringUnit(progressSize)+"\n"+cleanOneText+ WeiXinPathUtils.byteToStringUnit(needCleanSize);
            }else{
                showString = cleanOneText+ WeiXinPathUtils.byteToStringUnit(needCleanSize);
            }
            mBottomTextStatus.setText(showString);
        });
    }

    @Override
    public void deleteDataCallBack(boolean isSuccess) {
        // The clean is over, so the delete task's pool is released.
        mIOnClickCleanDao.destroyThread();
        long callBackTime = System.currentTimeMillis();
        // If 8000 ms have already passed since show(), close at once; otherwise wait out the
        // remainder. The isSuccess flag is ignored and the callback always fires before dismiss.
        if((callBackTime-showTime)>=8000){
            mdialogCallBack.dialogBack();
            this.dismiss();
        }else{
            // Example: shown at 1000 ms and called back at 4000 ms, 3000 ms have passed, so
            // closing is posted 5000 ms later.
            mHandler.postDelayed(() -> {
                mdialogCallBack.dialogBack();
                this.dismiss();
            },8000-(callBackTime-showTime));
        }
    }

    public void setNeedCleansize(long size){
        needCleanSize = size;
    }
}
