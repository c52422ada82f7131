/*
 * Shows one row per file category in a RecyclerView, each with an icon, a name and a file count
 * taken from a FourSdCardFileMsg. Every row view gets this adapter as its click listener. Binding
 * stores the row's position as the view's tag, so a tap hands that position to the
 * IRecycleViewItemClick callback.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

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

public class FileFragmentAdapter extends RecyclerView.Adapter<FileFragmentAdapter.FileHolderView> implements View.OnClickListener {

    private final List<FourSdCardFileMsg> adapterList;
    private final IRecycleViewItemClick recycleViewItemClick;

    public FileFragmentAdapter(List<FourSdCardFileMsg> adapterList, IRecycleViewItemClick recycleViewItemClick) {
        this.adapterList = adapterList;
        this.recycleViewItemClick = recycleViewItemClick;
    }

    @Override
    public void onClick(View v) {
        if (null != recycleViewItemClick) {
            // The tag is the Integer set in onBindViewHolder, unboxed here. It holds the position
            // from the last bind, so the adapter must be notified after the list changes for taps
            // to map to the right entry.
            recycleViewItemClick.recycleItemClick((int) v.getTag());
        }
    }

    @NonNull
    @Override
    public FileHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_fragment_item, null);
        view.setOnClickListener(this);
        return new FileHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolderView holder, int position) {
        FourSdCardFileMsg fourSdCardFileMsg = adapterList.get(position);

        // fileNumber is a float, so the cast drops the fraction before the count goes into the
        // text; for example, 12.0 shows as 12.
        holder.mNumberText.setText("共 " + (int) fourSdCardFileMsg.fileNumber + " 个文件");
        holder.mShowText.setText(fourSdCardFileMsg.dirFileName);
        // topIcon is a drawable resource id. Because the application is the Glide context, the
        // load is not tied to any activity's lifecycle.
        Glide.with(MyApplication.getInstance()).load(fourSdCardFileMsg.topIcon).into(holder.mLeftImageView);

        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    public static class FileHolderView extends RecyclerView.ViewHolder {
        private final ImageView mLeftImageView;
        private final TextView mShowText;
        private final TextView mNumberText;

        public FileHolderView(View itemView) {
            super(itemView);
            mLeftImageView = itemView.findViewById(R.id.top_icon);
            mShowText = itemView.findViewById(R.id.showtext);
            mNumberText = itemView.findViewById(R.id.numbertext);
        }
    }
}
