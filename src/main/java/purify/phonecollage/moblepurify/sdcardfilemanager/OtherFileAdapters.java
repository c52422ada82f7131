/*
 * Feeds a RecyclerView with FileInfo rows followed by one extra footer row that shows a loading
 * indicator. getItemViewType returns the footer type for the position just past the list and
 * otherwise each item's recycleViewType, which decides whether onCreateViewHolder builds a title
 * header or a file row. File rows carry their position as a tag so onClick can report it to the
 * registered OnItemClickListener. Selection state lives in the shared FileInfo objects, and the
 * selection mark is shown only while the static FileManagerUtils.FILELISTISEDIT flag is set.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.interfaces.UpdateRecycleData;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.filedata.FileIconHelper;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

public class OtherFileAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
		View.OnLongClickListener, UpdateRecycleData {

	/**
	 * Held by reference, so the caller's later edits to this list change what the adapter shows
	 * once a notify call rebinds the rows.
	 */
	private final List<FileInfo> mListData;
	private final LayoutInflater mInflate;
	private final String dirOrFileSize;
	private final FileIconHelper mFileIconHelper;
	private final ForegroundColorSpan mForegroundColorSpan;
	private final SpannableStringBuilder style;
	private       OnItemClickListener    mOnItemClickListener                                   = null;
	/**
	 * Controls whether the footer at index mListData.size() is visible; it is changed through
	 * loadingMore.
	 */
	private boolean isLoadingMore = false;

	public OtherFileAdapters(Activity activity, List<FileInfo> list) {
		mInflate = LayoutInflater.from(activity);
		mListData = list;
		dirOrFileSize = activity.getResources().getString(R.string.dirorfilesize);
		mFileIconHelper = new FileIconHelper(MyApplication.getInstance());

		mForegroundColorSpan = new ForegroundColorSpan(Color.rgb(89, 126, 247));
		style = new SpannableStringBuilder();
	}

	@Override
	public void updateRecycleData(boolean isSelected, boolean isEdit) {
		// Sets every item to the same selection state, then rebinds all rows so each mark reflects
		// it.
		if (isSelected){
			for (FileInfo fileInfo : mListData) {
				fileInfo.isSelected = true;
			}
		} else {
			for (FileInfo fileInfo : mListData) {
				fileInfo.isSelected = false;
			}
		}
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void loadingMore(boolean isLoadingMore) {
		this.isLoadingMore = isLoadingMore;
		// The footer always sits at index size(), so with 10 files it is position 10, and only
		// that row is rebound.
		notifyItemChanged(mListData.size());
	}



	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType ) {
		if (viewType == VideoAndImageAdapter.FOOT_VIEW_TYPE) {
			View inflate = mInflate.inflate(R.layout.loading_view, viewGroup, false);
			return new FootViewHolder(inflate);
		}
		if (VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE == viewType){
			// Title rows are inflated without a parent, unlike the other two row types.
			View view = mInflate.inflate(R.layout.imagevideo_titles_item, null);
			return new ImageVideoTitleHolderView(view);
		}
		View inflate = mInflate.inflate(R.layout.sd_file_other_file_item, viewGroup, false);
		// Only file rows get the click listener, so title and footer rows are not clickable
		// through this adapter.
		inflate.setOnClickListener(this);
		return new ContentViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
		// Index size() is the footer; every smaller index maps to a list item.
		if (position == mListData.size()) {
			FootViewHolder footViewHolder = (FootViewHolder) holder;
			if (isLoadingMore) {
				footViewHolder.rootView.setVisibility(View.VISIBLE);
			} else {
				footViewHolder.rootView.setVisibility(View.GONE);
			}


		} else {
			FileInfo fileInfo = mListData.get(position);
			// Chooses the holder by the item's recycleViewType, the same value getItemViewType
			// returned, so the cast matches the holder built in onCreateViewHolder.
			if (VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE == fileInfo.recycleViewType){
				ImageVideoTitleHolderView imageVideoTitleHolderView = (ImageVideoTitleHolderView) holder;
				imageVideoTitleHolderView.mShowTimeText.setText(fileInfo.showTitleTimeText);
				imageVideoTitleHolderView.mEndShowFileSize.setText(fileInfo.fileShowSizeText);
			} else {
				ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
				contentViewHolder.fileName.setText(fileInfo.fileName);
				mFileIconHelper.setIcon(fileInfo, contentViewHolder.dirOrFileImage);
				contentViewHolder.fileTimeOrDirSize.setText(fileInfo.fileUpdateTime);
				if (FileManagerUtils.FILELISTISEDIT){
					contentViewHolder.mEditImage.setVisibility(View.VISIBLE);
					contentViewHolder.mEditImage.setSelected(fileInfo.isSelected);
				} else {
					contentViewHolder.mEditImage.setVisibility(View.GONE);
				}
				// onClick reads this tag back as the position, so it must be set on each bind
				// because holders are reused across positions.
				holder.itemView.setTag(position);
			}
		}
	}

	private void setSelectData(FileInfo fileInfo){
		fileInfo.isSelected = !fileInfo.isSelected;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		// One extra slot for the footer, so an empty list still yields a count of 1.
		return mListData.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == mListData.size()) {
			return VideoAndImageAdapter.FOOT_VIEW_TYPE;
		}
		return mListData.get(position).recycleViewType;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is registered.
		if (mOnItemClickListener != null)
			mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
	}

	@Override
	public boolean onLongClick(View v) {
		if (mOnItemClickListener != null)
			mOnItemClickListener.onLongClick(v, (Integer) v.getTag());

		// Returns false so the long press is not reported as consumed.
		return false;
	}

	static class ImageVideoTitleHolderView extends RecyclerView.ViewHolder {

		private final TextView mShowTimeText;
		private final TextView mEndShowFileSize;

		public ImageVideoTitleHolderView(View titleview) {
			super(titleview);
			mShowTimeText = titleview.findViewById(R.id.show_time_text);
			mEndShowFileSize = titleview.findViewById(R.id.end_show_size_text);
		}
	}


	private static class ContentViewHolder extends RecyclerView.ViewHolder {
		private final ImageView dirOrFileImage;
		private final TextView fileName;
		private final TextView fileTimeOrDirSize;
		private final ImageView mEditImage;

		private ContentViewHolder(View inflate) {
			super(inflate);
			dirOrFileImage = inflate.findViewById(R.id.file_or_dir_image);
			fileName = inflate.findViewById(R.id.file_names);
			fileTimeOrDirSize = inflate.findViewById(R.id.dir_number_or_file_time);
			mEditImage = inflate.findViewById(R.id.edit_image);
		}
	}

	public static class FootViewHolder extends RecyclerView.ViewHolder {

		public View rootView;

		public FootViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
		}
	}

	/**
	 * Receives the adapter position taken from the clicked row's tag.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int pos);

		void onLongClick(View view, int pos);
	}
}
