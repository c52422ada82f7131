/*
 * Measures five junk-file categories, lets the user select some of them and clears the selection,
 * and lists more file groups below. On create it shows a blinking load icon and asks
 * WxCleanTaskImpl for the category sizes and the bottom list. The task answers through the
 * CleanView callbacks, which change views on the UI thread. Each size report is kept in
 * mNeedUpdateList and added to allSize, and after five reports the header appears with the total.
 * Tapping a category toggles it in needRemoveList, and the clean button hands that list to the
 * task. The completion callback resets the selection and reloads the sizes.
 */
package purify.phonecollage.moblepurify.wxclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.ImageAndVideoActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.MyShowAllRecycleView;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.WxCleanInterface;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.WxCleanTaskImpl;

public class WeiXinCleanActivity extends Activity implements WxCleanInterface.CleanView, IRecycleViewItemClick, View.OnClickListener {
    private View mTitleCleanView;
    private ImageView mEndImage;
    private View mTitleContentView;
    private View mTitleLoadView;
    private ImageView mTitleWxImage;
    private ScrollView mScrollView;
    private TextView mMainTitleSizeText;
    private View mCleanTopmainView;
    private TextView mFriendSizeText;
    private TextView mNoFileSizeText;
    private TextView mLajFileSizeText;
    private TextView mUpdateFileSizeText;
    private TextView mQqFileSizeText;
    private ImageView mFriendImage;
    private ImageView mNoFileImage;
    private ImageView mLajFileImage;
    private ImageView mUpdateFileImage;
    private MyShowAllRecycleView mRecycleView;
    private Handler handler;
    /**
     * Loop condition for the blinking-icon thread. It is set true before a thread starts and set
     * false once the header content is shown.
     */
    private boolean isStartAnimalThread=true;
    /**
     * Stays zero until the runnable posted in initView runs after layout. The scroll listener
     * treats zero as a reason to keep the title bar hidden.
     */
    private int titleCleanViewHeight;
    private View mWxTitleView;
    private ImageView mQqFileImage;
    private WxCleanInterface.CleanPerBack mWxCleanTaskImpl;
    private List<MyFilesEntity> bottomAdapterList;
    private WeXinBottomRecycleViewAdapter mRecycleViewAdapter;
    /**
     * Sum of fileSize over the category reports received since the last reset. It is shown as the
     * header total once five reports are in.
     */
    private long allSize=0;
    /**
     * Category reports in the order they arrive. onClick reads them back by index, using the
     * category constants as indexes.
     */
    private List<MyFilesEntity> mNeedUpdateList;
    private TextView mAllTitleCleanSize;
    /**
     * Set when a clean is handed to the task and cleared in cleanWeiXinTitleDataBack. While it is
     * set, another tap on the clean button only shows a toast.
     */
    private boolean isCleaningTitle=false;
    private TextView mSelectedCleanSize;
    /**
     * Entities of the selected categories. Their summed fileSize is the selected total, and this
     * list is what the cleaning task receives.
     */
    private List<MyFilesEntity> needRemoveList;
    /**
     * One intent is reused for every row click, and each putExtra replaces the earlier value under
     * the same key.
     */
    private Intent wxItemIntent;
    private TextView mHeadCleanSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this,false);
        setContentView(R.layout.activity_wx_clean);
        // Created in onCreate on the main thread, so the animation thread's posts run on the UI
        // thread.
        handler=new Handler();
        initView();
        // Load view and blinking icon stay up until all category sizes arrive in
        // updateWxTitleDataBack, which then calls showTitleData.
        showLoadViewAndStartAnimal();
        // Both lists are created before the task starts loading, because its callbacks add to them
        // and remove from them.
        mNeedUpdateList=new ArrayList<>();
        needRemoveList=new ArrayList<>();
        // The task reports back to this activity through the CleanView methods it implements.
        mWxCleanTaskImpl=new WxCleanTaskImpl(this);
        allSize=0;
        // Leads to one updateWxTitleDataBack call per category. The next line leads to
        // initWxAdapterBack.
        mWxCleanTaskImpl.loadWxTitleLajiFileData();
        mWxCleanTaskImpl.initBottomWxViewAdapterData();
    }
    private void initView() {
        mTitleCleanView=findViewById(R.id.clean_titleview);
        mWxTitleView=findViewById(R.id.wx_title_view);
        // Starts fully transparent, and the scroll listener fades it in as the page scrolls.
        mWxTitleView.setAlpha(0f);
        mEndImage=findViewById(R.id.open_or_close);
        mTitleContentView=findViewById(R.id.wx_title_clean_view);
        mTitleLoadView=findViewById(R.id.wx_title_load_view);
        mTitleWxImage=findViewById(R.id.center_load_icon);
        mScrollView=findViewById(R.id.scroolview);
        mMainTitleSizeText=findViewById(R.id.wx_file_has_size);
        mCleanTopmainView=findViewById(R.id.title_clean_mainview);
        mFriendSizeText=findViewById(R.id.friend_size_text);
        mNoFileSizeText=findViewById(R.id.nofile_size_text);
        mLajFileSizeText=findViewById(R.id.cache_laji_size_text);
        mUpdateFileSizeText=findViewById(R.id.update_file_size_text);
        mQqFileSizeText=findViewById(R.id.qqfilesize);
        mAllTitleCleanSize=findViewById(R.id.title_clean_all_size);
        mSelectedCleanSize=findViewById(R.id.select_size);
        mFriendImage=findViewById(R.id.friendcheck);
        mFriendImage.setOnClickListener(this);
        mNoFileImage=findViewById(R.id.nofilecheck);
        mNoFileImage.setOnClickListener(this);
        mLajFileImage=findViewById(R.id.cache_lajicheck);
        mLajFileImage.setOnClickListener(this);
        mUpdateFileImage=findViewById(R.id.update_file_lajicheck);
        mUpdateFileImage.setOnClickListener(this);
        mRecycleView=findViewById(R.id.recyclview);
        mQqFileImage=findViewById(R.id.qqfiledata);
        mQqFileImage.setOnClickListener(this);
        findViewById(R.id.title_clean).setOnClickListener(this);
        findViewById(R.id.left_back_view).setOnClickListener(this);
        findViewById(R.id.top_wx_views).setOnClickListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(manager);
        bottomAdapterList =new ArrayList<>();
        mRecycleViewAdapter = new WeXinBottomRecycleViewAdapter(this, bottomAdapterList);
        mRecycleView.setAdapter(mRecycleViewAdapter);
        findViewById(R.id.wxoneview).setOnClickListener(this);
        findViewById(R.id.wxtwoview).setOnClickListener(this);
        findViewById(R.id.wxthreeview).setOnClickListener(this);
        findViewById(R.id.wxviews).setOnClickListener(this);
        findViewById(R.id.qqcleanview).setOnClickListener(this);
        mHeadCleanSizeText=findViewById(R.id.had_clean_size);
        initScroolViewCheck();
        // The view's height is known only after layout, so it is read in a posted runnable.
        mTitleCleanView.post(new Runnable() {
            @Override
            public void run() {
                titleCleanViewHeight=mTitleCleanView.getHeight();
            }
        });
        wxItemIntent =new Intent(this,ImageAndVideoActivity.class);
    }

    private void initScroolViewCheck() {
        // View scroll-change listeners need API 23. On older devices the title bar simply stays
        // transparent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Alpha follows scroll progress across the header's height. With a height of 400 and
            // scrollY of 100, alpha is 0.25, and at a scrollY of 400 or more the bar is fully
            // opaque.
            mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if(0==scrollY||0==titleCleanViewHeight){
                    mWxTitleView.setAlpha(0f);
                }else if(scrollY>=titleCleanViewHeight){
                    mWxTitleView.setAlpha(1f);
                }else{
                    mWxTitleView.setAlpha((float) (scrollY/((double)titleCleanViewHeight)));
                }
            });
        }else{
            mWxTitleView.setAlpha(0f);
        }
    }

    /**
     * Clearing the flag ends the blink loop at its next check, which comes at most about a second
     * later.
     */
    private void showTitleData() {
        mTitleContentView.setVisibility(View.VISIBLE);
        mTitleLoadView.setVisibility(View.GONE);
        isStartAnimalThread=false;
    }
    private void showLoadViewAndStartAnimal() {
        mTitleContentView.setVisibility(View.GONE);
        isStartAnimalThread=true;
        mTitleLoadView.setVisibility(View.VISIBLE);
        startAnimalThread();
    }
    /**
     * Each call starts a new executor thread that toggles the icon once a second while
     * isStartAnimalThread is true; the executor is shut down, so its thread ends with the loop.
     */
    private void startAnimalThread() {
        ExecutorService animalExecutor=Executors.newSingleThreadExecutor();
        animalExecutor.execute(()->{
            while (isStartAnimalThread){
                // The toggle is posted to the Handler because views may be changed only on the UI
                // thread.
                handler.post(()->{
                    if(mTitleWxImage.getVisibility()==View.VISIBLE){
                        mTitleWxImage.setVisibility(View.GONE);
                    }else{
                        mTitleWxImage.setVisibility(View.VISIBLE);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps running while the flag stays
                    // true.
                    e.printStackTrace();
                }
            }
        });
        animalExecutor.shutdown();
    }

    @Override
    public void deleteDataCallBack(boolean isSuccess) {

    }

    @Override
    public void initWxAdapterBack(List<MyFilesEntity> initDatas) {
        // Refills the list in place, because the adapter holds this same list object.
        runOnUiThread(()->{
            bottomAdapterList.clear();
            bottomAdapterList.addAll(initDatas);
            mRecycleViewAdapter.notifyDataSetChanged();
            mScrollView.smoothScrollBy(0,0);
        });
    }

    @Override
    public void wxOtherFileCallBackData(List<MyFilesEntity> wxOtherFileData) {

    }

    @Override
    public void updateWxTitleDataBack(int dataType, MyFilesEntity filesEntity) {
        // Added before the UI post, so allSize already includes this report when the post checks
        // the count. For example, reports of 100, 0, 200, 0 and 0 bytes give a total of 300.
        allSize += filesEntity.fileSize;
        runOnUiThread(()->{
            if (AppUtils.cleanwxtitle_friend == dataType) {
                mFriendSizeText.setText(filesEntity.fileShowSizeText);
            } else if (AppUtils.cleanwxtitle_nofile == dataType) {
                mNoFileSizeText.setText(filesEntity.fileShowSizeText);
                // A non-empty category is toggled on arrival, which selects it if it is not yet
                // selected. An empty one is forced off and dropped from the selection.
                if(filesEntity.fileSize>0) {
                    checkWxCleanImageStatus(filesEntity, dataType);
                }else{
                    mNoFileImage.setSelected(false);
                    needRemoveList.remove(filesEntity);
                    updateCenterCleanShowView();
                }
            } else if (AppUtils.cleanwxtitle_cachelaji == dataType) {
                mLajFileSizeText.setText(filesEntity.fileShowSizeText);
                if(filesEntity.fileSize>0) {
                    checkWxCleanImageStatus(filesEntity, dataType);
                }else{
                    mLajFileImage.setSelected(false);
                    needRemoveList.remove(filesEntity);
                    updateCenterCleanShowView();
                }
            } else if (AppUtils.cleanwxtitle_updatefile == dataType) {
                mUpdateFileSizeText.setText(filesEntity.fileShowSizeText);
            } else if (AppUtils.cleanqqtitle_updatefile == dataType) {
                mQqFileSizeText.setText(filesEntity.fileShowSizeText);
            }
            // Every entity is appended whatever its category, so its index in the list is its
            // arrival position.
            mNeedUpdateList.add(filesEntity);
            // The header, with the category rows, is shown once all five entries have arrived.
            if(mNeedUpdateList.size()>=5){
                long totalSize=allSize;
                String allStr;
                // With nothing to clean, the category rows are collapsed, the arrow image is set
                // to match and the total reads 0B.
                if(0==totalSize){
                    mCleanTopmainView.setVisibility(View.GONE);
                    mEndImage.setImageResource(R.mipmap.wx_top_clean_up);
                    allStr="0B";
                }else{
                    allStr=WeiXinPathUtils.byteToStringUnit(totalSize);
                }
                mAllTitleCleanSize.setText("/"+allStr);
                mMainTitleSizeText.setText(allStr);
                showTitleData();
            }
        });
    }

    @Override
    public void cleanWeiXinTitleDataBack() {
        runOnUiThread(()->{
            // The totals restart at zero because loadWxTitleLajiFileData below reports every
            // category again.
            allSize=0;
            isCleaningTitle=false;
            ToastView.getInstance().showUtilsToast("清理完成");
            // Cleared before reloading, so get(0..4) in onClick return the reloaded entities; the
            // reload shows the header again once all five have arrived.
            mNeedUpdateList.clear();
            mWxCleanTaskImpl.loadWxTitleLajiFileData();
            // The selection is emptied so the next clean starts from nothing, and the selected
            // total then reads 0B.
            needRemoveList.clear();
            updateCenterCleanShowView();
            // The checkboxes are turned off so they match the emptied needRemoveList.
            mFriendImage.setSelected(false);
            mNoFileImage.setSelected(false);
            mLajFileImage.setSelected(false);
            mUpdateFileImage.setSelected(false);
            mQqFileImage.setSelected(false);
        });
    }

    @Override
    public void recycleItemClick(int type) {
        // type is the clicked row's adapter position, and it is passed on under STARTFILEITEMKEY.
        wxItemIntent.putExtra(AppUtils.STARTFILEITEMKEY,type);
        startActivity(wxItemIntent);
    }
    /**
     * Toggles one category's selection, keeping the checkbox state and needRemoveList in step,
     * then refreshes the selected total. clickType 0 to 4 matches the dataType of
     * updateWxTitleDataBack.
     */
    private void checkWxCleanImageStatus(MyFilesEntity filesEntity,int clickType){
        // A null entity leaves both the selection and the selected total unchanged.
        if(null==filesEntity){
            return;
        }
        try {
            switch (clickType) {
                case AppUtils.cleanwxtitle_friend:
                    if (!mFriendImage.isSelected()) {
                        mFriendImage.setSelected(true);
                        needRemoveList.add(filesEntity);
                    } else {
                        mFriendImage.setSelected(false);
                        needRemoveList.remove(filesEntity);
                    }
                    break;
                case AppUtils.cleanwxtitle_nofile:
                    if (!mNoFileImage.isSelected()) {
                        mNoFileImage.setSelected(true);
                        needRemoveList.add(filesEntity);
                    } else {
                        mNoFileImage.setSelected(false);
                        needRemoveList.remove(filesEntity);
                    }
                    break;
                case AppUtils.cleanwxtitle_cachelaji:
                    if (!mLajFileImage.isSelected()) {
                        mLajFileImage.setSelected(true);
                        needRemoveList.add(filesEntity);
                    } else {
                        mLajFileImage.setSelected(false);
                        needRemoveList.remove(filesEntity);
                    }
                    break;
                case AppUtils.cleanwxtitle_updatefile:
                    if (!mUpdateFileImage.isSelected()) {
                        mUpdateFileImage.setSelected(true);
                        needRemoveList.add(filesEntity);
                    } else {
                        mUpdateFileImage.setSelected(false);
                        needRemoveList.remove(filesEntity);
                    }
                    break;
                case AppUtils.cleanqqtitle_updatefile:
                    if (!mQqFileImage.isSelected()) {
                        mQqFileImage.setSelected(true);
                        needRemoveList.add(filesEntity);
                    } else {
                        mQqFileImage.setSelected(false);
                        needRemoveList.remove(filesEntity);
                    }
                    break;
            }
            updateCenterCleanShowView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void updateCenterCleanShowView() {
        // Recomputes the sum from scratch on every call. For example, selected sizes of 1024 and
        // 2048 bytes give 3072, which byteToStringUnit then formats. An empty selection shows 0B
        // directly.
        if(needRemoveList.size()>0){
            long selectedClean=0;
            for (MyFilesEntity fEntity:needRemoveList) {
                selectedClean+=fEntity.fileSize;
            }
            mSelectedCleanSize.setText("已选:"+WeiXinPathUtils.byteToStringUnit(selectedClean));
        }else{
            mSelectedCleanSize.setText("已选:0B");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wxoneview:
            case R.id.friendcheck:
                // The rows show only once all five categories are reported, so get(n) finds each.
                MyFilesEntity friendEntity=mNeedUpdateList.get(AppUtils.cleanwxtitle_friend);
                // A category of size zero cannot be selected, and the tap only shows a toast.
                if(0L==friendEntity.fileSize){
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(friendEntity,AppUtils.cleanwxtitle_friend);
                break;
            case R.id.wxtwoview:
            case R.id.nofilecheck:
                MyFilesEntity noFileEntity=mNeedUpdateList.get(AppUtils.cleanwxtitle_nofile);
                if(0L==noFileEntity.fileSize){
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(noFileEntity,AppUtils.cleanwxtitle_nofile);
                break;
            case R.id.wxthreeview:
            case R.id.cache_lajicheck:
                MyFilesEntity lajFileEntity=mNeedUpdateList.get(AppUtils.cleanwxtitle_cachelaji);
                if(0L==lajFileEntity.fileSize){
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(lajFileEntity,AppUtils.cleanwxtitle_cachelaji);
                break;
            case R.id.wxviews:
            case R.id.update_file_lajicheck:
                MyFilesEntity updateFileEntity=mNeedUpdateList.get(AppUtils.cleanwxtitle_updatefile);
                if(0L==updateFileEntity.fileSize){
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(updateFileEntity,AppUtils.cleanwxtitle_updatefile);
                break;
            case R.id.qqcleanview:
            case R.id.qqfiledata:
                MyFilesEntity qqUpdateFileEntity=mNeedUpdateList.get(AppUtils.cleanqqtitle_updatefile);
                if(0L==qqUpdateFileEntity.fileSize){
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(qqUpdateFileEntity,AppUtils.cleanqqtitle_updatefile);
                break;
            case R.id.title_clean:
                // The empty check comes first, so with nothing selected the in-progress flag is
                // never consulted.
                if(needRemoveList.size()==0){
                    Toast.makeText(this, "请先选择需要清理的数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isCleaningTitle) {
                    Toast.makeText(this, "正在清理，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                isCleaningTitle=true;
                // The task receives needRemoveList itself, and this list is cleared only after the
                // task reports completion.
                mWxCleanTaskImpl.beginCleanWeXtitleData(needRemoveList);
                // Hides the header and blinks the icon until the reload that follows the clean has
                // reported all five categories.
                showLoadViewAndStartAnimal();
                break;
            case R.id.top_wx_views:
                // Expands or collapses the category rows and sets the arrow image to match.
                if(mCleanTopmainView.getVisibility()==View.VISIBLE){
                    mCleanTopmainView.setVisibility(View.GONE);
                    mEndImage.setImageResource(R.mipmap.wx_top_clean_up);
                }else{
                    mCleanTopmainView.setVisibility(View.VISIBLE);
                    mEndImage.setImageResource(R.mipmap.wx_top_clean_down);
                }
                break;
            case R.id.left_back_view:
                finish();
                break;
        }
    }
}
