/*
 * Shows MyFilesEntity items in a RecyclerView, where each entry's fileRecycleItemType picks its
 * row kind. Type 0 gives a title row with a time and a size text. Any other value gives a content
 * row that shows the file's image through Glide. Only content rows get click handling, and their
 * position, kept as the view tag, goes to the IRecycleViewItemClick callback. The global edit-mode
 * flag in AppUtils is read at bind time and decides whether content rows show a selection marker.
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

public class ImageAndVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final List<MyFilesEntity> mAdapterList;
    private final LayoutInflater layoutInflater;
    private final IRecycleViewItemClick mIRecycleViewItemClick;

    /**
     * Title rows carry this type. Every other value falls into the content branch in both
     * onCreateViewHolder and onBindViewHolder.
     */
    public static final int IMAGEFILEADAPTERTITLETYPE = 0;
    public static final int IMAGEFILEADAPTERCONTENTTYPE = 1;


    public ImageAndVideoAdapter(Context context, List<MyFilesEntity> mAdapterList, IRecycleViewItemClick mIRecycleViewItemClick) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mAdapterList = mAdapterList;
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
    }

    @Override
    public void onClick(View v) {
        if (null != mIRecycleViewItemClick) {
            // Content views get this listener and have their position tag set on each bind, and
            // the tag is unboxed here. It is the position from the last bind, so list changes need
            // a notify to keep taps correct.
            mIRecycleViewItemClick.recycleItemClick((int) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == IMAGEFILEADAPTERTITLETYPE) {
            View view = layoutInflater.inflate(R.layout.imagevideo_titles_item, null);
            viewHolder = new ImageVideoTitleHolderView(view);

        } else {
            View view = layoutInflater.inflate(R.layout.imagevideo_content_item, null);
            view.setOnClickListener(this);
            viewHolder = new ImageVideoContentHolderView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder was created for the view type that getItemViewType returned for this same
        // entry. So the cast below matches as long as an entry's fileRecycleItemType does not
        // change without notifying the adapter.
        MyFilesEntity filesEntity = mAdapterList.get(position);
        if (filesEntity.fileRecycleItemType == IMAGEFILEADAPTERTITLETYPE) {
            ImageVideoTitleHolderView titleHolderView = (ImageVideoTitleHolderView) holder;
            titleHolderView.mShowTimeText.setText(filesEntity.showFileUpdateTime);
            titleHolderView.mEndShowFileSize.setText(filesEntity.fileShowSizeText);
        } else {
            ImageVideoContentHolderView holderView = (ImageVideoContentHolderView) holder;
            // The flag is read on every bind, so after it is toggled the adapter must be notified
            // for visible rows to show or hide the marker.
            if (AppUtils.FILEEDITMODE) {
                holderView.mItemStatusIcon.setVisibility(View.VISIBLE);
                // The marker's selected state mirrors isSelect, so its drawable can show checked
                // or unchecked.
                holderView.mItemStatusIcon.setSelected(filesEntity.isSelect);
            } else {
                holderView.mItemStatusIcon.setVisibility(View.GONE);
            }
            // Loads filePath as the thumbnail, with the application as the Glide context. A failed
            // load shows loadimage_fail instead.
            Glide.with(MyApplication.getInstance())
                    .load(filesEntity.filePath)
                    .error(R.drawable.loadimage_fail)
                    .into(holderView.mShowMainFileIcon);
            holderView.itemView.setTag(position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Uses the entry's own type as the view type, which ties each entry to the holder class
        // chosen in onCreateViewHolder.
        return mAdapterList.get(position).fileRecycleItemType;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    static class ImageVideoContentHolderView extends RecyclerView.ViewHolder {
        private final ImageView mShowMainFileIcon;
        private final ImageView mItemStatusIcon;

        public ImageVideoContentHolderView(View itemView) {
            super(itemView);
            mShowMainFileIcon = itemView.findViewById(R.id.show_image);
            mItemStatusIcon = itemView.findViewById(R.id.edit_select_image);
        }
    }

    static class ImageVideoTitleHolderView extends RecyclerView.ViewHolder {
        private final TextView mShowTimeText;
        private final TextView mEndShowFileSize;

        public ImageVideoTitleHolderView(View itemView) {
            super(itemView);
            mShowTimeText = itemView.findViewById(R.id.show_time_text);
            mEndShowFileSize = itemView.findViewById(R.id.end_show_size_text);
        }
    }
}
