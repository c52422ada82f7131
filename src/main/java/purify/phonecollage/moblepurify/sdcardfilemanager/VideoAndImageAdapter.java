/*
 * Lists files as title rows and file rows, plus one extra footer row after the data that shows a
 * loading view while more items load. Each FileInfo's recycleViewType picks its row type, and the
 * position equal to the list size is always the footer. File rows carry their position as a tag,
 * so a single click handler can forward taps to an OnItemClickListener. The edit mark on each row
 * is shown only while FileManagerUtils.FILELISTISEDIT is set, and it reflects isSelected.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.app.Activity;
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
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.filedata.FileIconHelper;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

public class VideoAndImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These values are both the adapter's view types and the values expected in
     * FileInfo.recycleViewType.
     */
    public static final int IMAGEFILEADAPTERTITLETYPE = 0;
    public static final int NORMAL_TYPE = 1;
    /**
     * The data never carries this type; getItemViewType returns it only for the last position.
     */
    public static final int FOOT_VIEW_TYPE = 2;
    private final List<FileInfo> mListData;
    private final LayoutInflater mInflate;
    private OnItemClickListener mOnItemClickListener;
    private final FileIconHelper mFileIconHelper;
    /**
     * Read when the footer is bound, to decide whether the loading view is shown.
     */
    private boolean isLoadingMore = false;

    public VideoAndImageAdapter(Activity activity, List<FileInfo> mListData) {
        this.mInflate = LayoutInflater.from(activity);
        this.mListData = mListData;
        mFileIconHelper = new FileIconHelper(MyApplication.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void loadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        // The footer sits at index mListData.size(), so only it is rebound: with 10 files, row 10
        // is refreshed.
        notifyItemChanged(mListData.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == IMAGEFILEADAPTERTITLETYPE) {
            View view = mInflate.inflate(R.layout.image_compared_title_layout, null);
            viewHolder = new TitleViewHolder(view);

        } else if (NORMAL_TYPE == viewType) {
            View view = mInflate.inflate(R.layout.sd_file_video_image_item, null);
            // Only file rows report taps; title and loading rows have no listener.
            view.setOnClickListener(this);
            viewHolder = new ContentViewHolder(view);
        } else {
            View view = mInflate.inflate(R.layout.loading_view, null);
            viewHolder = new LoadViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The footer must be checked first, because mListData.get(size) would be out of range.
        if (position == mListData.size()) {
            LoadViewHolder loadViewHolder = (LoadViewHolder) viewHolder;
            if (isLoadingMore) {
                loadViewHolder.rootView.setVisibility(View.VISIBLE);
            } else {
                loadViewHolder.rootView.setVisibility(View.GONE);
            }
        } else {
            FileInfo fileMsg = mListData.get(position);
            // An item whose type is neither title nor file is left unbound.
            if (fileMsg.recycleViewType == VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE) {
                TitleViewHolder holder = (TitleViewHolder) viewHolder;
                holder.mShowTimeText.setText(fileMsg.showTitleTimeText);
                holder.mEndShowFileSize.setText(fileMsg.fileShowSizeText);
            } else if (VideoAndImageAdapter.NORMAL_TYPE == fileMsg.recycleViewType) {
                ContentViewHolder holder = (ContentViewHolder) viewHolder;
                holder.fileName.setText(fileMsg.fileName);
                mFileIconHelper.setIcon(fileMsg, holder.dirOrFileImage);
                holder.fileTimeOrDirSize.setText(fileMsg.fileUpdateTime);
                // The edit flag is read only at bind time, so turning it on or off shows only
                // after the rows are rebound.
                if (FileManagerUtils.FILELISTISEDIT) {
                    holder.mEditImage.setVisibility(View.VISIBLE);
                    holder.mEditImage.setSelected(fileMsg.isSelected);
                } else {
                    holder.mEditImage.setVisibility(View.GONE);
                }
                // The tag is reset on every bind because holders are recycled across positions,
                // and onClick reads it back.
                holder.itemView.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data for the footer, so an empty list still has a single row.
        return mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mListData.size()) {
            return FOOT_VIEW_TYPE;
        }
        return mListData.get(position).recycleViewType;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView mShowTimeText;
        private final TextView mEndShowFileSize;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mShowTimeText = itemView.findViewById(R.id.show_time_text);
            mEndShowFileSize = itemView.findViewById(R.id.end_show_size_text);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView dirOrFileImage;
        private final TextView fileName;
        private final TextView fileTimeOrDirSize;
        private final ImageView mEditImage;

        public ContentViewHolder(View itemView) {
            super(itemView);
            dirOrFileImage = itemView.findViewById(R.id.file_or_dir_image);
            fileName = itemView.findViewById(R.id.file_names);
            fileTimeOrDirSize = itemView.findViewById(R.id.dir_number_or_file_time);
            mEditImage = itemView.findViewById(R.id.edit_image);
        }
    }

    static class LoadViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public LoadViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag set at the last bind, not from the holder's current
            // adapter position; only file rows have this listener, and they are always tagged when
            // bound.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
