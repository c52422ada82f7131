/*
 * Screen that scans for cleanable files, lets the user pick them and then opens a delete dialog.
 * onCreate builds the list with a header and asks OneClickDoImpl for the groups.
 * initGroupViewCallBack shows the groups and starts the directory scan, and refReshChildViewBack
 * receives the per-group children and ends the loading state. The chosen children are tracked both
 * in their bottomIsSelect flags and in needDeleteList, whose total size the header shows. The
 * clean button passes that list to OneClickDialog, and dialogBack closes the screen. The static
 * AppUtils.SCANNERISLOADING blocks clicks while a scan runs.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IExpandItemSelect;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IOnClickCleanDao;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OneClickDoImpl;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class OneClickCleanActivity extends Activity implements View.OnClickListener,
        IOnClickCleanDao.CallBackView, IExpandItemSelect, OneClickDialog.dialogCallBack{
    /**
     * Loader that receives this activity as its CallBackView; results come back through the
     * callback methods below.
     */
    private IOnClickCleanDao.PerTaskData mIOnClickCleanDao;
    private ExpandableListView mExpandableListView;
    /**
     * This list and mChildList are the instances given to the adapter, so they are refilled in
     * place and never reassigned.
     */
    private List<OnClickGroupEntity> mGroupList;
    private List<List<OnClickChildEntity>> mChildList;
    private ExpandableListViewAdapter mExpandableListViewAdapter;
    private TextView mTitleSelectText;
    private View mExpandHeadView;
    private TextView mLoadText;
    private ImageView mTitleLoadImage;
    private Animation operatingAnim;
    /**
     * Children chosen for deletion. Their bottomItemSize values are summed into the header, and
     * the same list is handed to the dialog.
     */
    private List<OnClickChildEntity> needDeleteList;
    private OneClickDialog mOneClickDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this,false);
        setContentView(R.layout.activity_onclick_layout);
        mExpandableListView = findViewById(R.id.cleans_recycleview);
        // The header is inflated here and attached with addHeaderView, and its status views are
        // looked up before it is attached.
        mExpandHeadView = LayoutInflater.from(this).inflate(R.layout.onclick_title_item,null);
        mTitleSelectText = mExpandHeadView.findViewById(R.id.selectfilesize);
        mLoadText = mExpandHeadView.findViewById(R.id.scanch_status);
        mTitleLoadImage = mExpandHeadView.findViewById(R.id.onclick_icon);
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        findViewById(R.id.mastclean).setOnClickListener(this);
        mExpandHeadView.findViewById(R.id.left_back_view).setOnClickListener(this);
        mExpandableListViewAdapter = new ExpandableListViewAdapter(this,mGroupList,mChildList,this);
        mExpandableListView.setAdapter(mExpandableListViewAdapter);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setChildIndicator(null);
        mExpandableListView.setDividerHeight(0);

        mExpandableListView.addHeaderView(mExpandHeadView);

        mIOnClickCleanDao = new OneClickDoImpl(this);
        needDeleteList = new ArrayList<>();
        // Groups arrive later in initGroupViewCallBack.
        mIOnClickCleanDao.initListViewGroupData();
        // Returning true skips the default handling so expansion is done by hand. While loading,
        // the click is ignored with a toast.
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if(AppUtils.SCANNERISLOADING){
                ToastView.getInstance().showUtilsToast(R.string.loading_datas);
                return true;
            }

            if(parent.isGroupExpanded(groupPosition)){
                mExpandableListView.collapseGroup(groupPosition);
            }else{
                mExpandableListView.expandGroup(groupPosition);
            }
            return true;
        });
        // While loading, a child click is consumed. Otherwise, returning false leaves the default
        // handling in place.
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if(AppUtils.SCANNERISLOADING){
                ToastView.getInstance().showUtilsToast(R.string.loading_datas);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_view:
                finish();
                break;
            case R.id.mastclean:
                if(AppUtils.SCANNERISLOADING){
                    ToastView.getInstance().showUtilsToast("正在加载数据，请稍后...");
                    return;
                }
                // An empty selection never opens the dialog.
                if(needDeleteList.size()==0){
                    ToastView.getInstance().showUtilsToast(R.string.select_files);
                    return;
                }
                // The dialog is created on the first press only and reused afterwards.
                if(mOneClickDialog==null)
                    mOneClickDialog = new OneClickDialog(this,this,needDeleteList);
                mOneClickDialog.show();
                // Records the current time through ShearUtils after the dialog is shown.
                ShearUtils.getShearUtils().savePrivTime(System.currentTimeMillis());
                break;
        }

    }



    @Override
    protected void onDestroy() {
        // Resets the shared static flags so the next screen starts outside edit mode and in the
        // loading state, then asks the loader to stop its thread.
        AppUtils.FILEEDITMODE = false;
        AppUtils.SCANNERISLOADING = true;
        if(mIOnClickCleanDao!=null)
            mIOnClickCleanDao.destroyThread();
        super.onDestroy();
    }

    @Override
    public void initGroupViewCallBack(List<OnClickGroupEntity> groupList) {
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // Runs the UI updates on the main thread so the callback can be invoked from any thread.
        runOnUiThread(() -> {
            AppUtils.SCANNERISLOADING = true;
            mGroupList.clear();
            mGroupList.addAll(groupList);
            mExpandableListViewAdapter.notifyDataSetChanged();
            // Starts the scan only after the groups are shown; its result arrives in
            // refReshChildViewBack.
            mIOnClickCleanDao.beginScannerDirFile(groupList);
            mTitleLoadImage.startAnimation(operatingAnim);
        });
    }

    @Override
    public void refReshChildViewBack(List<List<OnClickChildEntity>> childList) {
        runOnUiThread(() -> {
            try{
                // If the first group arrives preselected, its children are all added to the
                // selection. Any exception, such as an empty list, still ends the loading state.
                final List<OnClickChildEntity> cacheList = childList.get(0);
                if(cacheList!=null&&cacheList.size()>0&&cacheList.get(0).bottomIsSelect){
                    if(needDeleteList.addAll(childList.get(0))){
                        updateShowSelectTitleText();
                    }
                }
                AppUtils.SCANNERISLOADING = false;
                mChildList.clear();
                // Children must be in place before the groups are expanded and collapsed below.
                mChildList.addAll(childList);
                refReshListViewStatus(childList.size());
                mLoadText.setText("加载完成");
                mTitleLoadImage.clearAnimation();
            }catch (Exception e){
                e.printStackTrace();
                AppUtils.SCANNERISLOADING = false;
                mTitleLoadImage.clearAnimation();
            }

        });
    }

    @Override
    public void cleanProgressBarSize(long cleanSize, long totalSize) {

    }

    @Override
    public void deleteDataCallBack(boolean isSuccess) {

    }

    /**
     * Expands and then collapses each group, so every group ends up collapsed. For example, with 3
     * groups, groups 0, 1 and 2 are each opened and then closed.
     */
    private void refReshListViewStatus(int groupSize){
        for(int i = 0;i<groupSize; i++) {
            mExpandableListView.expandGroup(i);
            mExpandableListView.collapseGroup(i);
        }
        mExpandableListViewAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of refReshListViewStatus: each group is collapsed and then expanded, so every
     * group ends up expanded.
     */
    private void refReshListViewStatusExpanded(int groupSize){
        for(int i = 0;i<groupSize; i++) {
            mExpandableListView.collapseGroup(i);
            mExpandableListView.expandGroup(i);
        }
        mExpandableListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Selecting sets each child's flag and adds the child only if it is absent, so needDeleteList
     * never holds duplicates. Deselecting clears the flag and removes the child.
     */
    private void checkGroupForChildDataStatus(List<OnClickChildEntity> childList,boolean isSelect){
        if(isSelect){
            for(OnClickChildEntity cleanEntity:childList){
                cleanEntity.bottomIsSelect = true;
                if(!needDeleteList.contains(cleanEntity))
                    needDeleteList.add(cleanEntity);
            }
        }else{
            for(OnClickChildEntity cleanEntity:childList){
                cleanEntity.bottomIsSelect = false;
                needDeleteList.remove(cleanEntity);
            }
        }
    }

    @Override
    public void expandItemClickSelect(int groupPosition, int childPosition) {
        // A value of -1 comes from a group's select icon.
        if(-1 == childPosition){
            //说明是上层的勾选
            OnClickGroupEntity entity = mGroupList.get(groupPosition);
            List<OnClickChildEntity> childList = mChildList.get(groupPosition);
            // The group flag is flipped first, and its new value is then applied to every child of
            // that group.
            entity.titleIsSelect = !entity.titleIsSelect;
            checkGroupForChildDataStatus(childList,entity.titleIsSelect);
        }else{
            OnClickChildEntity mCleanEntity = mChildList.get(groupPosition).get(childPosition);
            // A single child toggles its own flag and its membership in needDeleteList; the group
            // flag is left unchanged.
            if(mCleanEntity.bottomIsSelect){
                mCleanEntity.bottomIsSelect = false;
                needDeleteList.remove(mCleanEntity);
            }else{
                mCleanEntity.bottomIsSelect = true;
                needDeleteList.add(mCleanEntity);
            }
        }
        mExpandableListViewAdapter.notifyDataSetChanged();
        updateShowSelectTitleText();
    }

    /**
     * Sums bottomItemSize over the selection. For example, 1024 + 2048 gives 3072 bytes, which
     * byteToStringUnit formats for the header.
     */
    private void updateShowSelectTitleText(){
        long selectSize = 0;
        for(OnClickChildEntity cleanEntity :needDeleteList){
            selectSize+=cleanEntity.bottomItemSize;
        }
        mTitleSelectText.setText(WeiXinPathUtils.byteToStringUnit(selectSize));
    }

    @Override
    public void dialogBack() {
        // Shows a success toast and closes the screen, on the main thread.
        runOnUiThread(() -> {
            ToastView.getInstance().showUtilsToast("删除成功");
            finish();
        });
    }
}
