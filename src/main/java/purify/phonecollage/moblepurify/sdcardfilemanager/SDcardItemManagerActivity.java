/*
 * Acts as the view of an IFileManagerContent presenter (SdCardFileImpl), asking it for pages of
 * files for the URI and type taken from the intent, then rendering its callbacks. Each callback
 * wraps its work in runOnUiThread, so the presenter may call from any thread. Scrolling to the
 * bottom requests the next page, which is appended, while pull-to-refresh and post-delete reloads
 * replace the list. Rows tapped in edit mode gather in needDoListPath; confirming the delete
 * dialog shows a progress dialog and hands that list to the presenter, whose deleteDataCallBack
 * reloads the list and leaves edit mode.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.DeleteDialogView;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.baseviews.sdcardview.SdCardManagerRecycleView;
import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.IFileManagerContent;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.SdCardFileImpl;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.OpenFileUtil;

/**
 * Lists the media-store files of the "file_entity" category in a grid to pick for deletion. Edit
 * mode lives in the static FileManagerUtils.FILELISTISEDIT, shared with any other screen that
 * reads it, so this activity resets it on new intent, on leaving edit mode and on destroy.
 */
public class SDcardItemManagerActivity extends Activity implements IFileManagerContent.IView , View.OnClickListener,DeleteDialogView.DeleteBack{
	private IFileManagerContent.IPresenter mBackTask;
	private ProgressBar mProgressBar;
	private TextView mLoadingText;
	private TextView mRightEditBtn;
	private SdCardManagerRecycleView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set to true by every successful load and false by any failure; together with
	 * isLoadingNextPage it lets only one next-page request run at a time.
	 */
	private boolean hasNextPage;
	private VideoAndImageAdapter mClassRecycleAdapter = null;
	private View mEmptyView;
	private View mLoadingView;
	private View mBottomEditView;
	/**
	 * Holds the FileInfo objects from mFileInfoList that are selected; it is emptied on a refresh
	 * load and on leaving edit mode.
	 */
	private List<FileInfo>needDoListPath;
	private List<FileInfo>mFileInfoList;
	private boolean isLoadingNextPage=false;
	private DeleteDialogView mDeleteDialog;
	private ProgressDialog deleteDialog;
	private FourSdCardFileMsg mFileMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.transparencyBar(this,false);
		setContentView(R.layout.activity_sd_manager);
		initView();
		initData();
		// If the intent carries no category, the activity is already finishing, so the grid, the
		// first load and the refresh listener are skipped.
		if (!initIntent()){
			return;
		}
		initVideoAndImageRecycleView();
		loadFileListData(true, false);
		setListeners();
	}

	private void initView(){
		mRightEditBtn=findViewById(R.id.right_edit_text);
		mSwipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);
		mBottomEditView=findViewById(R.id.bottom_layout);
		mLoadingView = findViewById(R.id.load_views);
		mProgressBar= mLoadingView.findViewById(R.id.load_icon);
		mLoadingText= mLoadingView.findViewById(R.id.loadtext);
		mEmptyView =mLoadingView.findViewById(R.id.empty_view);
		mRecyclerView=findViewById(R.id.item_recycleivews);
		findViewById(R.id.left_back_view).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				SDcardItemManagerActivity.this.finish();
			}
		});
		mRightEditBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Toggles edit mode: leaving it also clears the selection, entering it shows the
				// bottom bar. The adapter is refreshed in both cases so that every row is rebound.
				if(FileManagerUtils.FILELISTISEDIT){
					checkTitleViewStatus();
				}else{
					FileManagerUtils.FILELISTISEDIT=true;
					mRightEditBtn.setText("取消编辑");
					mBottomEditView.setVisibility(View.VISIBLE);
				}
				mClassRecycleAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.sheartext).setOnClickListener(this);
		findViewById(R.id.selectall).setOnClickListener(this);
		findViewById(R.id.deletetext).setOnClickListener(this);
		findViewById(R.id.detailtext).setOnClickListener(this);
	}

	/**
	 * Leaves edit mode and drops the pending selection, clearing the isSelected flags of the rows
	 * it held.
	 */
	private void checkTitleViewStatus(){
		FileManagerUtils.FILELISTISEDIT=false;
		mRightEditBtn.setText("编辑");
		mBottomEditView.setVisibility(View.GONE);
		// The flags must be cleared before the list is emptied, because this list is the only
		// record of which rows were selected.
		for (FileInfo info: needDoListPath){
			info.isSelected=false;
		}
		needDoListPath.clear();
	}

	private void initData(){
		needDoListPath=new ArrayList<>();
		mBackTask = new SdCardFileImpl(this);
	}

	/**
	 * Reads the category to list; without it the screen shows no_data and closes.
	 */
	private boolean initIntent(){
		Intent mIntent = getIntent();
		if (mIntent != null){
			mFileMsg = (FourSdCardFileMsg) mIntent.getSerializableExtra("file_entity");
		}
		if (mFileMsg == null){
			ToastView.getInstance().showUtilsToast(R.string.no_data);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void onNewIntent(final Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent only stores the new intent; mFileMsg is read in onCreate alone, so the listed
		// category stays the same.
		FileManagerUtils.FILELISTISEDIT = false;
	}


	/**
	 * isShowLoadView shows the full-screen loading state, used for the first load and after a
	 * delete, not for pull-to-refresh. isNextPage marks a next-page request, which appends to the
	 * list instead of replacing it.
	 */
	private void loadFileListData(boolean isShowLoadView, boolean isNextPage){
		if (isShowLoadView){
			mLoadingView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mLoadingText.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
		mBackTask.loadClassFileListDataForPath(Uri.parse(mFileMsg.fileIntentForUri), mFileMsg.fileType, isNextPage);
	}

	public void setListeners(){
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// A pull-to-refresh reloads the first page without the full-screen loading view.
		mSwipeRefreshLayout.setOnRefreshListener(()->{mSwipeRefreshLayout.setRefreshing(true);loadFileListData(false, false);});
	}

	private void initListData(){
		if (mFileInfoList == null){
			mFileInfoList = new ArrayList<>();
		}else{
			mFileInfoList.clear();
		}
		mRecyclerView.setHasFixedSize(true);
	}

	private void initVideoAndImageRecycleView(){
		initListData();
		GridLayoutManager manager = new GridLayoutManager(SDcardItemManagerActivity.this, 3);
		mRecyclerView.setLayoutManager(manager);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
			@Override
			public int getSpanSize(int position){
				// A position equal to the list size has no FileInfo (for example, position 5 with
				// 5 files), so it takes all 3 spans instead of indexing past the end.
				if (mFileInfoList.size() == position){
					return 3;
				}
				FileInfo fileInfo = mFileInfoList.get(position);
				// Title and footer rows fill a whole row of 3 spans; normal file rows take one
				// span, so they sit three to a row.
				if (VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE == fileInfo.recycleViewType || VideoAndImageAdapter.FOOT_VIEW_TYPE == fileInfo.recycleViewType){
					return 3;
				}
				return 1;
			}
		});
		mClassRecycleAdapter  = new VideoAndImageAdapter(SDcardItemManagerActivity.this, mFileInfoList);
		mRecyclerView.setAdapter(mClassRecycleAdapter);
		mRecyclerView.setOnBottomCallback(()->{
			// For example, while page 2 is loading, isLoadingNextPage is true, so further bottom
			// callbacks are ignored until a success or failure clears it.
			if (hasNextPage && !isLoadingNextPage){
				mClassRecycleAdapter.loadingMore(true);
				isLoadingNextPage = true;
				loadFileListData(false, true);
			}
		});
		mClassRecycleAdapter.setOnItemClickListener(new VideoAndImageAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position){
				// The outer catch silently drops any error from a stale position; only a failure
				// to open the file is shown to the user.
				try {
					if (FileManagerUtils.FILELISTISEDIT){
						refReshAdapterListData(mFileInfoList.get(position));
						mClassRecycleAdapter.notifyDataSetChanged();
					}else{
						try {
							OpenFileUtil.openFileForFilePath(SDcardItemManagerActivity.this,mFileInfoList.get(position).filePath);
						} catch (Exception e) {
							ToastView.getInstance().showUtilsToast("打开文件失败");
						}
					}
				}catch (Exception e){}

			}

			@Override
			public void onLongClick(View view, int position){

			}
		});
	}

	private void refReshAdapterListData(FileInfo clicked){
		for (FileInfo info: mFileInfoList){
			// Only normal rows can be selected, matched by filePath. Every matching row is
			// toggled, and the clicked object is added or removed once per match.
			if (VideoAndImageAdapter.NORMAL_TYPE == info.recycleViewType && info.filePath.equals(clicked.filePath)){
				if (info.isSelected){
					info.isSelected=false;
					needDoListPath.remove(clicked);
				}else{
					info.isSelected=true;
					needDoListPath.add(clicked);
				}
			}
		}
	}

	@Override
	public void loadFileClassMessageSuccess(List<FileInfo>mFileInfoLists, boolean isNextPageData){
		SDcardItemManagerActivity.this.runOnUiThread(()->{
			// Any success, even an empty page, sets hasNextPage to true, so scrolling to the
			// bottom keeps requesting pages until a load fails.
			isLoadingNextPage=false;hasNextPage = true;
			mClassRecycleAdapter.loadingMore(false);
			mSwipeRefreshLayout.setRefreshing(false);
			mRecyclerView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mLoadingText.setVisibility(View.GONE);
			// A refresh (isNextPageData false) replaces the list and the pending selection with it; a page
			// load appends to it.
			if (!isNextPageData){
				mFileInfoList.clear();
				needDoListPath.clear();
			}
			mFileInfoList.addAll(mFileInfoLists);
			mClassRecycleAdapter.notifyDataSetChanged();
		});
	}

	@Override
	public void loadFileClassMessageFail(boolean isNextPageData){
		SDcardItemManagerActivity.this.runOnUiThread(()->{
			hasNextPage=false;
			isLoadingNextPage=false;
			// A failed first load or refresh shows the empty view instead of the grid; a failed
			// next page only hides the loading footer, and hasNextPage stays false.
			if (!isNextPageData){
				mSwipeRefreshLayout.setRefreshing(false);
				mRecyclerView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mLoadingText.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mClassRecycleAdapter.loadingMore(false);
			}
		});
	}

	@Override
	public void loadSearchDataSuccess(List<FileInfo>mFileInfoList){
		SDcardItemManagerActivity.this.runOnUiThread(()->{
			// The parameter shadows the field, hence the qualified field name. An empty or null
			// result leaves the current list as it is.
			if (mFileInfoList != null && mFileInfoList.size() > 0){
				SDcardItemManagerActivity.this.mFileInfoList.clear();
				SDcardItemManagerActivity.this.mFileInfoList.addAll(mFileInfoList);
				mClassRecycleAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void deleteDataCallBack(boolean successful){
		SDcardItemManagerActivity.this.runOnUiThread(()->{
			// deleteDialog is created in onDelete before the presenter is called, so this callback
			// expects onDelete to have run first.
			deleteDialog.cancel();
			if (successful){
				ToastView.getInstance().showUtilsToast(R.string.delete_success);
				// Reloads with the loading view, then leaves edit mode and unflags the rows that
				// were just deleted.
				loadFileListData(true, false);
				checkTitleViewStatus();
			}else{
				ToastView.getInstance().showUtilsToast(R.string.delete_fial);
			}
		});
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		try {
			// Resets the shared edit flag so the next screen starts outside edit mode, then tells
			// the presenter to stop its thread.
			FileManagerUtils.FILELISTISEDIT = false;
			if (mBackTask != null){
				mBackTask.onDestroyThread();
				mBackTask = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void loadFileListLoadFail(int type){

	}

	@Override
	public void loadFileListLoadSuccess(List<FileInfo>mFileInfoLists, int type){

	}

	@Override
	public void onClick(View view){
		// Only the delete text is handled here; the share, select-all and detail views are
		// registered but take no action. With nothing selected it shows a toast, and the
		// confirmation dialog is created once and reused.
		if(view.getId()==R.id.deletetext){
			if(needDoListPath.size()==0){
				ToastView.getInstance().showUtilsToast(R.string.select_files);
				return;
			}
			if(mDeleteDialog==null){
				mDeleteDialog=new DeleteDialogView(this,this);
			}
			mDeleteDialog.show();
		}
	}

	@Override
	public void onDelete(){
		// Called when the delete is confirmed. The progress dialog is created once and stays up
		// until deleteDataCallBack cancels it; the presenter receives the live selection list
		// itself.
		if(deleteDialog==null){
			deleteDialog=new ProgressDialog(this);
			deleteDialog.setMessage(getString(R.string.delete_fileing));
		}
		deleteDialog.show();
		mBackTask.onDeleteSelectDataForFilePathList(needDoListPath);
	}
}
