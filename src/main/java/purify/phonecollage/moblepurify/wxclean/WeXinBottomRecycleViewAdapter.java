/*
 * Binds a list of MyFilesEntity rows to a RecyclerView. Each row shows an icon loaded through
 * Glide, a type text and a detail text. The adapter keeps the list it was given by reference, so
 * its owner can change that list in place and then call notifyDataSetChanged. The adapter also
 * listens for row clicks and passes the clicked row's position to the IRecycleViewItemClick
 * callback.
 */
package purify.phonecollage.moblepurify.wxclean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class WeXinBottomRecycleViewAdapter extends RecyclerView.Adapter<WeXinBottomRecycleViewAdapter.WeiXinRecycleHolderView>implements View.OnClickListener {
    private IRecycleViewItemClick mIRecycleViewItemClick;
    private List<MyFilesEntity> adapterList;
    public WeXinBottomRecycleViewAdapter(IRecycleViewItemClick iRecycleViewItemClick, List<MyFilesEntity> adapterList) {
        this.mIRecycleViewItemClick=iRecycleViewItemClick;
        this.adapterList=adapterList;
    }

    @Override
    public WeiXinRecycleHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row view shares this adapter as its click listener, and the position a click
        // reports comes from the tag set in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_clean_item, null);
        view.setOnClickListener(this);
        return new WeiXinRecycleHolderView(view);
    }

    @Override
    public void onBindViewHolder(WeiXinRecycleHolderView holder, int position) {
        MyFilesEntity filesEntity = adapterList.get(position);
        Glide.with(MyApplication.getInstance()).load(filesEntity.leftFileIcon).into(holder.mLeftIconImage);
        holder.mTitleTypeText.setText(filesEntity.showTypeText);
        holder.mTitleDetailText.setText(filesEntity.itemDetailText);
        // The tag is set again on every bind, so a recycled view reports the position it now
        // shows, not the one it was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public void onClick(View v) {
        if(mIRecycleViewItemClick!=null) {
            // Every bound row carries an Integer tag, so the unboxing to int holds for any clicked
            // row. A null callback makes clicks do nothing.
            mIRecycleViewItemClick.recycleItemClick((int) v.getTag());
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binding needs no further
     * findViewById calls.
     */
    public static class WeiXinRecycleHolderView extends RecyclerView.ViewHolder {
        private final ImageView mLeftIconImage;
        private final TextView mTitleTypeText;
        private final TextView mTitleDetailText;

        public WeiXinRecycleHolderView(View itemView) {
            super(itemView);
            mLeftIconImage=itemView.findViewById(R.id.left_icon);
            mTitleTypeText=itemView.findViewById(R.id.title_typetext);
            mTitleDetailText=itemView.findViewById(R.id.title_detail);
        }
    }
}
