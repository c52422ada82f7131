/*
 * Shows a list of AppEntity rows in a RecyclerView, each with icon, name, one detail line and a
 * select marker. The detail line and marker follow each entity's adapterShowType and isSystemapp.
 * Row taps go through one shared click listener that reads the row position from the view tag and
 * passes it to the IRecycleViewItemClick callback.
 */
package purify.phonecollage.moblepurify.appcleandata;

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

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.AppManagerHolderView> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so changes the caller makes show up only after it notifies
     * the adapter.
     */
    private final List<AppEntity> mAdapterList;
    private final IRecycleViewItemClick mIRecycleViewItemClick;

    public AppManagerAdapter(List<AppEntity> mAdapterList, IRecycleViewItemClick mIRecycleViewItemClick) {
        this.mAdapterList = mAdapterList;
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position set in onBindViewHolder; a view that was never bound
        // has no tag, and the cast would then fail.
        if (null != mIRecycleViewItemClick) mIRecycleViewItemClick.recycleItemClick((Integer) v.getTag());
    }

    @NonNull
    @Override
    public AppManagerHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout params from the XML
        // while leaving attachment to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_item, parent, false);
        // All rows share this adapter as their listener, so the tag is the only thing that tells
        // rows apart.
        v.setOnClickListener(this);
        return new AppManagerHolderView(v);
    }


    @Override
    public void onBindViewHolder(@NonNull AppManagerHolderView holder, int position) {
        AppEntity appEntity = mAdapterList.get(position);
        // Loads the stored Bitmap through Glide, so the load is asynchronous; the default app icon
        // is shown when the load fails.
        Glide.with(MyApplication.getInstance())
                .load(appEntity.mAppIcon)
                .error(R.mipmap.def_appicon)
                .into(holder.mAppIcon);
        holder.mAppName.setText(appEntity.appName);
        // The labels read "first install time", "update time" and "app size"; any show type other
        // than the first two falls back to size.
        if (AppUtils.appshow_firstinstalltime == appEntity.adapterShowType) {
            holder.mAppTimeOrSize.setText("应用首次安装时间：" + appEntity.showFirstInstallTime);
        } else if (AppUtils.appshow_lastupdatetime == appEntity.adapterShowType) {
            holder.mAppTimeOrSize.setText("应用更新时间：" + appEntity.showLastUpdateTime);
        } else {
            holder.mAppTimeOrSize.setText("应用大小：" + appEntity.showAppSize);
        }
        // INVISIBLE, not GONE, hides the marker for system apps but keeps its space, so rows stay
        // aligned.
        if (appEntity.isSystemapp) {
            holder.mRightStatusImage.setVisibility(View.INVISIBLE);
        } else {
            holder.mRightStatusImage.setVisibility(View.VISIBLE);
            holder.mRightStatusImage.setSelected(appEntity.isSelect);
        }

        // The tag is set again on every bind because recycled holders move between positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    static class AppManagerHolderView extends RecyclerView.ViewHolder {
        private final ImageView mAppIcon;
        private final TextView mAppName;
        private final TextView mAppTimeOrSize;
        private final ImageView mRightStatusImage;

        public AppManagerHolderView(@NonNull View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.app_icon);
            mAppName = itemView.findViewById(R.id.appname);
            mAppTimeOrSize = itemView.findViewById(R.id.timeorsize);
            mRightStatusImage = itemView.findViewById(R.id.right_select);
        }
    }
}
