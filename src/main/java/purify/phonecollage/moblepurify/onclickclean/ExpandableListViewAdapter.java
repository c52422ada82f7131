/*
 * Adapts a list of group entities and a parallel list of child lists to an ExpandableListView,
 * where group i's children are mChildList.get(i). Row views are inflated once and then reused,
 * with their holder kept in the view tag. Taps on a select icon are passed to IExpandItemSelect as
 * (group, child), or as (group, -1) for the whole group. The adapter changes no selection state
 * itself: the listener updates the entities and calls notifyDataSetChanged. The global
 * AppUtils.SCANNERISLOADING flag decides whether a group row shows a progress bar or a clickable
 * select icon.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IExpandItemSelect;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Stores the caller's list reference, so the caller's clear and addAll show up after
     * notifyDataSetChanged.
     */
    private final List<OnClickGroupEntity> mGroupList;
    /**
     * Indexed in parallel with mGroupList. A group's children can only be read once this list has
     * an entry at that group's index.
     */
    private final List<List<OnClickChildEntity>> mChildList;
    private final LayoutInflater layoutInflater;
    private final IExpandItemSelect mIExpandItemSelect;


    public ExpandableListViewAdapter(Context context,List<OnClickGroupEntity> groupList,
                                     List<List<OnClickChildEntity>> childList,IExpandItemSelect  iExpandItemSelect){
        this.layoutInflater = LayoutInflater.from(context);
        this.mGroupList = groupList;
        this.mChildList = childList;
        this.mIExpandItemSelect = iExpandItemSelect;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if mChildList has no entry for groupPosition yet, for example while groups are
        // shown but the scan has not delivered children.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public OnClickGroupEntity getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if(convertView==null){
            // Inflating with a null parent drops the layout_ attributes of the row's root element.
            convertView = layoutInflater.inflate(R.layout.onclick_list_group_item,null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }
        final OnClickGroupEntity entity = mGroupList.get(groupPosition);
        Glide.with(MyApplication.getInstance()).load(entity.titleLeftIcon).into(holder.mTitleDefIcon);
        holder.mTitleDefTypeName.setText(entity.titleDefName);
        final String showTitleSize = entity.titleShowSize;
        holder.mTitleFileSize.setText(showTitleSize);
        holder.mRightSelectIcon.setSelected(entity.titleIsSelect);
        // While scanning, only the progress bar is made visible. The select icon's visibility and
        // listener are set only once the flag is cleared.
        if(AppUtils.SCANNERISLOADING){
            holder.mProgressBar.setVisibility(View.VISIBLE);
        }else{
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mRightSelectIcon.setVisibility(View.VISIBLE);
            holder.mRightSelectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the size text captured at bind time: a group displayed as "0B" has
                    // nothing to select, so a toast is shown instead of the callback.
                    if("0B".equals(showTitleSize)){
                        ToastView.getInstance().showUtilsToast(R.string.no_data);
                    }else{
                        // A child position of -1 tells the listener that the whole group's
                        // checkbox was tapped.
                        if(mIExpandItemSelect!=null)
                            mIExpandItemSelect.expandItemClickSelect(groupPosition,-1);
                    }
                }
            });
        }

        // The arrow's selected state mirrors the expansion, so a selector drawable can flip it.
        holder.mTitleUpDownIcon.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.onclick_list_child_item,null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }
        final OnClickChildEntity entity = mChildList.get(groupPosition).get(childPosition);
        holder.mBottomFileName.setText(entity.bottomFileName);
        holder.mBottomFileSize.setText(entity.bottomItemShowSize);
        holder.mBottomRightSelectIcon.setVisibility(View.VISIBLE);
        holder.mBottomRightSelectIcon.setSelected(entity.bottomIsSelect);
        // The lambda captures the positions of this bind. When a reused view is rebound, the new
        // listener replaces the old one.
        holder.mBottomRightSelectIcon.setOnClickListener(v -> {
            if(mIExpandItemSelect!=null)
                mIExpandItemSelect.expandItemClickSelect(groupPosition,childPosition);
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's subviews so each bind skips findViewById.
     */
    static class GroupViewHolder{

        private final ImageView mTitleDefIcon;
        private final TextView mTitleDefTypeName;
        private final ImageView mTitleUpDownIcon;
        private final TextView mTitleFileSize;
        private final ImageView mRightSelectIcon;
        private final ProgressBar mProgressBar;

        public GroupViewHolder(View layoutHolder){
            mTitleDefIcon = layoutHolder.findViewById(R.id.title_def_icon);
            mTitleDefTypeName = layoutHolder.findViewById(R.id.title_def_text);
            mTitleUpDownIcon = layoutHolder.findViewById(R.id.clean_up_down_icon);
            mTitleFileSize = layoutHolder.findViewById(R.id.title_size);
            mRightSelectIcon = layoutHolder.findViewById(R.id.right_edit_icon);
            mProgressBar = layoutHolder.findViewById(R.id.progress_circulars);
        }

    }

    /**
     * Caches the child row's subviews. getChildView binds only the name, size and select icon.
     */
    static class ChildViewHolder{

        private final ImageView mBottomLeftIcon;
        private final TextView mBottomFileName;
        private final TextView mBottomFileSize;
        private final ImageView mBottomRightSelectIcon;
        private final View mBottomMainView;

        public  ChildViewHolder(View layoutHolder){
            mBottomMainView = layoutHolder.findViewById(R.id.bottom_one_item);
            mBottomLeftIcon = layoutHolder.findViewById(R.id.one_item_left_icon);
            mBottomFileName = layoutHolder.findViewById(R.id.one_item_text);
            mBottomFileSize = layoutHolder.findViewById(R.id.bottom_text_size);
            mBottomRightSelectIcon = layoutHolder.findViewById(R.id.one_item_right_icon);
        }
    }
}
