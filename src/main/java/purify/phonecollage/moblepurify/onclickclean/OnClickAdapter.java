/*
 * RecyclerView adapter over OneClickExpandEntity rows, where each entity's recycleViewItemType
 * picks the layout. head_type gets a title row with nothing bound. Every other type gets a row
 * with a title part and an expandable bottom part. Tapping the title part calls toggle on the
 * KeepOneHolder from ExpandableViewHoldersUtil, and bind restores each row's expansion state when
 * the row is rebound. The global flags AppUtils.FILEEDITMODE and SCANNERISLOADING decide whether
 * the select icons and the progress bar are visible.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.onclickclean.expandableview.ExpandableViewHoldersUtil;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class OnClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final List<OneClickExpandEntity> mAdapterList;
    private final LayoutInflater layoutInflater;
    /**
     * Expansion helper taken from ExpandableViewHoldersUtil's shared instance; both toggle and
     * bind below go through it.
     */
    private final ExpandableViewHoldersUtil.KeepOneHolder<RecycleHolderView> mKeepOne;

    /**
     * View-type codes compared with entity.recycleViewItemType. Only head_type is told apart, so
     * types 1 and 2 both get a RecycleHolderView.
     */
    public static final int head_type = 0;
    public static final int def_title_type = 1;
    public static final int chlid_content_type = 2;

    public OnClickAdapter(Context context, List<OneClickExpandEntity> list){
        layoutInflater = LayoutInflater.from(context);
        mAdapterList = list;
        mKeepOne = ExpandableViewHoldersUtil.getInstance().getKeepOneHolder();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, an entity of type 0 gets onclick_title_item, while types 1 and 2 get
        // onclick_recycle_item.
        if(viewType == head_type){
            final View itemView = layoutInflater.inflate(R.layout.onclick_title_item,null);
            return new RecycleTitleHolderView(itemView);
        }else{
            final View itemView = layoutInflater.inflate(R.layout.onclick_recycle_item,null);
            return new RecycleHolderView(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final OneClickExpandEntity entity = mAdapterList.get(position);
        // The head row has no data to bind. The cast only confirms the holder matches the view
        // type.
        if(entity.recycleViewItemType == head_type){
            final RecycleTitleHolderView titleHolderView = (RecycleTitleHolderView) holder;
        }else{
            final RecycleHolderView mHolderView = (RecycleHolderView) holder;
            Glide.with(MyApplication.getInstance()).load(entity.titleLeftIcon).into(mHolderView.mTitleDefIcon);
            mHolderView.mTitleDefTypeName.setText(entity.titleDefName);
            mHolderView.mTitleFileSize.setText(entity.titleShowSize);
            // Outside edit mode the icon is INVISIBLE rather than GONE, so it keeps its space and
            // the row layout does not shift.
            if(AppUtils.FILEEDITMODE){
                mHolderView.mRightSelectIcon.setVisibility(View.VISIBLE);
                mHolderView.mRightSelectIcon.setSelected(entity.titleIsSelect);
            }else{
                mHolderView.mRightSelectIcon.setVisibility(View.INVISIBLE);
            }

            Glide.with(MyApplication.getInstance()).load(entity.bottomIcon).into(mHolderView.mBottomLeftIcon);
            mHolderView.mBottomFileName.setText(entity.bottomFileName);
            mHolderView.mBottomFileSize.setText(entity.bottomItemShowSize);
            if(AppUtils.FILEEDITMODE){
                mHolderView.mBottomRightSelectIcon.setVisibility(View.VISIBLE);
                mHolderView.mBottomRightSelectIcon.setSelected(entity.bottomIsSelect);
            }else{
                mHolderView.mBottomRightSelectIcon.setVisibility(View.INVISIBLE);
            }

            // The progress bar is shown while a scan is running and removed from the layout
            // afterwards.
            if(AppUtils.SCANNERISLOADING){
                mHolderView.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                mHolderView.mProgressBar.setVisibility(View.GONE);
            }

            // Set on every bind so the listener toggles the holder currently showing this
            // position.
            mHolderView.mTitleRootView.setOnClickListener(v -> mKeepOne.toggle(mHolderView));

            //这里很关键，不然会导致两项开关是有变化
            //因为这个方法可能被多次执行，这里作用是是还原以前的状态。
            mKeepOne.bind(mHolderView, position);
            mHolderView.itemView.setTag(position);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entity, so create and bind agree. An entity of
        // head_type always receives a RecycleTitleHolderView, and the casts in onBindViewHolder
        // depend on this.
        return mAdapterList.get(position).recycleViewItemType;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Row holder that ExpandableViewHoldersUtil drives: getExpandView names the bottom part that
     * is shown or hidden, and doCustomAnim turns the arrow.
     */
    public static class RecycleHolderView extends RecyclerView.ViewHolder implements
            ExpandableViewHoldersUtil.Expandable {

        private final ImageView mTitleDefIcon;
        private final TextView mTitleDefTypeName;
        private final ImageView mTitleUpDownIcon;
        private final TextView mTitleFileSize;
        private final ImageView mRightSelectIcon;
        private final ProgressBar mProgressBar;

        private final ImageView mBottomLeftIcon;
        private final TextView mBottomFileName;
        private final TextView mBottomFileSize;
        private final ImageView mBottomRightSelectIcon;
        private final View mBottomMainView;

        private final View mTitleRootView;

        public RecycleHolderView(@NonNull View itemView) {
            super(itemView);
            mTitleRootView = itemView.findViewById(R.id.top_view);
            mTitleDefIcon = itemView.findViewById(R.id.title_def_icon);
            mTitleDefTypeName = itemView.findViewById(R.id.title_def_text);
            mTitleUpDownIcon = itemView.findViewById(R.id.clean_up_down_icon);
            mTitleFileSize = itemView.findViewById(R.id.title_size);
            mRightSelectIcon = itemView.findViewById(R.id.right_edit_icon);
            mProgressBar = itemView.findViewById(R.id.progress_circulars);

            mBottomMainView = itemView.findViewById(R.id.bottom_one_item);
            mBottomLeftIcon = itemView.findViewById(R.id.one_item_left_icon);
            mBottomFileName = itemView.findViewById(R.id.one_item_text);
            mBottomFileSize = itemView.findViewById(R.id.bottom_text_size);
            mBottomRightSelectIcon = itemView.findViewById(R.id.one_item_right_icon);
        }

        @Override
        public View getExpandView() {
            return mBottomMainView;
        }

        @Override
        public void doCustomAnim(boolean isExpanded) {
            // Expanding passes 180f then 0, and collapsing passes the reverse, so the two
            // rotations mirror each other.
            if (isExpanded) {
                ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(mTitleUpDownIcon, 180f, 0);

            } else {
                ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(mTitleUpDownIcon, 0, 180f);

            }
        }
    }

    /**
     * Holder for the head row; it has no fields because nothing is bound there.
     */
    static class RecycleTitleHolderView extends RecyclerView.ViewHolder{

        public RecycleTitleHolderView(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ChildHolderView extends RecyclerView.ViewHolder{

        public ChildHolderView(@NonNull View itemView) {
            super(itemView);
        }
    }
}
