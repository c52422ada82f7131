/*
 * The file kind from the intent picks the title, the layout manager and the adapter, and
 * WxCleanTaskImpl loads that kind's files and answers through wxOtherFileCallBackData. Deleting is
 * spread over three steps. A tap on the delete bar gathers the selected paths into needDeleteList,
 * the dialog's onDelete hands them to the task, and deleteDataCallBack leaves edit mode and
 * reloads. The edit flag is the static AppUtils.FILEEDITMODE, which onDestroy resets.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.baseviews.DeleteDialogView;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.filemanagerbackdata.ImageAndVideoAdapter;
import purify.phonecollage.moblepurify.filemanagerbackdata.OtherFileAdapter;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.OpenFileUtil;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.WxCleanInterface;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.WxCleanTaskImpl;

/**
 * Lists the WeChat files of one kind (AppUtils.SHOWTYPE_IMAGE to SHOWTYPE_EMOJI, given as
 * "file_item_key") under date titles; images and videos on a three-column grid, the other kinds
 * as a list. Edit mode (AppUtils.FILEEDITMODE) selects files for deletion.
 */
public class ImageAndVideoActivity extends Activity implements WxCleanInterface.CleanView, IRecycleViewItemClick, View.OnClickListener, DeleteDialogView.DeleteBack {
    private int showType;
    private WxCleanInterface.CleanPerBack mWxCleanTaskImpl;
    /**
     * Created in initView and later only refilled, so both adapters and the span lookup keep
     * reading the same list.
     */
    private List<MyFilesEntity> mAdapterList;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    private View mLoadView;
    private View mEmptyView;
    private TextView mEditText;
    private View mDeleteView;
    private DeleteDialogView mDeleteDialog;
    /**
     * Kept as a field because the deletion runs later, after the dialog is confirmed.
     */
    private List<String> needDeleteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.activity_image_and_video);
        // Falls back to SHOWTYPE_IMAGE when the extra is missing. It must be set before initView,
        // which uses it as an index into the title array.
        showType = getIntent().getIntExtra(AppUtils.STARTFILEITEMKEY, AppUtils.SHOWTYPE_IMAGE);
        initView();
        // The activity is the CleanView that gets the task's callbacks.
        mWxCleanTaskImpl = new WxCleanTaskImpl(this);
        mWxCleanTaskImpl.loadWxOtherFileData(showType);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getStringArray(R.array.wx_clean_bottom_text)[showType]);
        mRecyclerView = findViewById(R.id.file_recycleview);
        mLoadView = findViewById(R.id.load_views);
        mEmptyView = findViewById(R.id.empty_view);
        mEditText = findViewById(R.id.right_edit_text);
        mEditText.setOnClickListener(this);
        mDeleteView = findViewById(R.id.deletetext);
        mDeleteView.setOnClickListener(this);
        findViewById(R.id.left_back_view).setOnClickListener(this);
        // Both lists must exist before the adapter or the span lookup first reads mAdapterList.
        mAdapterList = new ArrayList<>();
        needDeleteList = new ArrayList<>();
        if (AppUtils.SHOWTYPE_IMAGE == showType || AppUtils.SHOWTYPE_VIDEO == showType) {
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            // Date titles take the whole row, files one column each.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE == mAdapterList.get(position).fileRecycleItemType ? 3 : 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            mAdapter = new ImageAndVideoAdapter(this, mAdapterList, this);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new OtherFileAdapter(this, mAdapterList, this);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Switches edit mode on or off and shows the delete bar only while it is on.
     */
    private void setEditModel(boolean edit) {
        // Static, so it outlives this screen; onDestroy sets it back to false.
        AppUtils.FILEEDITMODE = edit;
        mEditText.setText(edit ? "取消编辑" : "编辑");
        mDeleteView.setVisibility(edit ? View.VISIBLE : View.GONE);
        // Rebinds every row, so each one picks up the new mode.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_edit_text) {
            setEditModel(!AppUtils.FILEEDITMODE);
        } else if (v.getId() == R.id.deletetext) {
            // Cleared first so only the current selection is deleted, never paths from an earlier
            // attempt.
            needDeleteList.clear();
            for (MyFilesEntity entity : mAdapterList) {
                if (entity.isSelect) {
                    needDeleteList.add(entity.filePath);
                }
            }
            // With nothing selected, a toast shows and no dialog opens.
            if (needDeleteList.size() == 0) {
                ToastView.getInstance().showUtilsToast(R.string.select_files);
                return;
            }
            // Built once on first use and reused for later deletes.
            if (mDeleteDialog == null) {
                mDeleteDialog = new DeleteDialogView(this, this);
            }
            mDeleteDialog.show();
        } else if (v.getId() == R.id.left_back_view) {
            finish();
        }
    }

    @Override
    public void onDelete() {
        // Deletes exactly the paths gathered on the last delete-bar tap.
        mWxCleanTaskImpl.deleteOtherFileListForPath(needDeleteList);
    }

    @Override
    public void recycleItemClick(int position) {
        MyFilesEntity entity = mAdapterList.get(position);
        // In edit mode a tap toggles selection; otherwise it opens the file, and any failure only
        // shows a toast.
        if (AppUtils.FILEEDITMODE) {
            entity.isSelect = !entity.isSelect;
            mAdapter.notifyItemChanged(position);
        } else {
            try {
                OpenFileUtil.openFileForFilePath(this, entity.filePath);
            } catch (Exception e) {
                ToastView.getInstance().showUtilsToast("打开文件失败");
            }
        }
    }

    @Override
    public void wxOtherFileCallBackData(List<MyFilesEntity> mAdapterLists) {
        // The task may answer off the main thread, so the views change on the UI thread.
        runOnUiThread(() -> {
            mLoadView.setVisibility(View.GONE);
            // Cleared before the empty check, so a null or empty result also removes the old rows.
            mAdapterList.clear();
            if (mAdapterLists == null || mAdapterLists.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mAdapterList.addAll(mAdapterLists);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void deleteDataCallBack(boolean isSuccess) {
        runOnUiThread(() -> {
            ToastView.getInstance().showUtilsToast(isSuccess ? R.string.delete_success : R.string.delete_fial);
            // Leaves edit mode whether or not the deletion succeeded.
            setEditModel(false);
            // Shows the loader and reloads, so deleted files drop out; wxOtherFileCallBackData
            // hides the loader again.
            mLoadView.setVisibility(View.VISIBLE);
            mWxCleanTaskImpl.loadWxOtherFileData(showType);
        });
    }

    @Override
    public void cleanWeiXinTitleDataBack() {

    }

    @Override
    public void initWxAdapterBack(List<MyFilesEntity> mAdapterLists) {

    }

    @Override
    public void updateWxTitleDataBack(int itemId, MyFilesEntity mData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so the next file screen does not open in edit mode.
        AppUtils.FILEEDITMODE = false;
    }
}
