/*
 * Works like ImageAndVideoAdapter and reuses its title type constant and title layout. The
 * difference is that content rows show a file name, a full update time and a type icon from
 * fileTypeResource rather than a thumbnail. Each MyFilesEntity's fileRecycleItemType chooses its
 * row kind. Only content rows get click handling, and their position, stored as the view tag, is
 * passed to the IRecycleViewItemClick callback. The AppUtils edit-mode flag, read at bind time,
 * shows or hides each content row's selection marker.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class OtherFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final List<MyFilesEntity> mAdapterList;
    private final LayoutInflater layoutInflater;
    private final IRecycleViewItemClick mIRecycleViewItemClick;

    public OtherFileAdapter(Context context, List<MyFilesEntity> mAdapterList, IRecycleViewItemClick mIRecycleViewItemClick) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mAdapterList = mAdapterList;
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
    }

    @Override
    public void onClick(View v) {
        if (null != mIRecycleViewItemClick) {
            // Only content views have this listener, and each gets its position tag on bind. The
            // tag is the position from the last bind, so the adapter must be notified after list
            // changes.
            mIRecycleViewItemClick.recycleItemClick((int) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Compares against ImageAndVideoAdapter's title constant, so both adapters treat entry
        // types the same way. Any value other than 0 makes a content row.
        if (viewType == ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE) {
            View view = layoutInflater.inflate(R.layout.imagevideo_titles_item, null);
            viewHolder = new ImageVideoTitleHolderView(view);
        } else {
            View view = layoutInflater.inflate(R.layout.recycle_otehrfile_item, null);
            view.setOnClickListener(this);
            viewHolder = new OtherContentHolderView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class was picked from this entry's type in getItemViewType. So the casts
        // below hold only while the entry's type stays as it was when the view was created.
        MyFilesEntity acceptOtherFileData = mAdapterList.get(position);

        if (acceptOtherFileData.fileRecycleItemType == ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE) {
            ImageVideoTitleHolderView titleHolderView = (ImageVideoTitleHolderView) holder;
            titleHolderView.mShowTimeText.setText(acceptOtherFileData.showFileUpdateTime);
            titleHolderView.mEndShowFileSize.setText(acceptOtherFileData.fileShowSizeText);
        } else {
            OtherContentHolderView otherContentHolderView = (OtherContentHolderView) holder;
            // The global flag is read on each bind. Toggling it needs an adapter notify before
            // visible rows change.
            if (AppUtils.FILEEDITMODE) {
                otherContentHolderView.mItemStatusIcon.setVisibility(View.VISIBLE);
                // The marker's selected state follows isSelect for this entry.
                otherContentHolderView.mItemStatusIcon.setSelected(acceptOtherFileData.isSelect);
            } else {
                otherContentHolderView.mItemStatusIcon.setVisibility(View.GONE);
            }
            otherContentHolderView.mFileNameText.setText(acceptOtherFileData.itemDetailText);
            otherContentHolderView.mFileTwoTime.setText(acceptOtherFileData.showFullFileUpdateTime);
            // fileTypeResource is loaded as the row's icon with the application as the Glide
            // context. A failed load shows loadimage_fail.
            Glide.with(MyApplication.getInstance()).load(acceptOtherFileData.fileTypeResource).error(R.drawable.loadimage_fail).into(otherContentHolderView.mDefaultIcon);
            otherContentHolderView.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type becomes the view type, which links it to the holder class built in
        // onCreateViewHolder.
        return mAdapterList.get(position).fileRecycleItemType;
    }

    /**
     * Holds the same two text views as ImageAndVideoAdapter's title holder and inflates the same
     * title layout.
     */
    static class ImageVideoTitleHolderView extends RecyclerView.ViewHolder {
        private final TextView mShowTimeText;
        private final TextView mEndShowFileSize;

        ImageVideoTitleHolderView(View itemView) {
            super(itemView);
            mShowTimeText = itemView.findViewById(R.id.show_time_text);
            mEndShowFileSize = itemView.findViewById(R.id.end_show_size_text);
        }
    }

    /**
     * Holds the icon, name, time and selection-marker views of one content row, looked up once per
     * inflated view.
     */
    static class OtherContentHolderView extends RecyclerView.ViewHolder {
        private final ImageView mDefaultIcon;
        private final TextView mFileNameText;
        private final TextView mFileTwoTime;
        private final ImageView mItemStatusIcon;

        OtherContentHolderView(View itemView) {
            super(itemView);
            mDefaultIcon = itemView.findViewById(R.id.defviewicon);
            mFileNameText = itemView.findViewById(R.id.filename);
            mFileTwoTime = itemView.findViewById(R.id.filetwotime);
            mItemStatusIcon = itemView.findViewById(R.id.end_select_image);
        }
    }
}
