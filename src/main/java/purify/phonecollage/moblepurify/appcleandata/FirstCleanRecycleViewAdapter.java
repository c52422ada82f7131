/*
 * Backs the main cleaning screen's RecyclerView, whose rows come from MyFilesEntity objects. Each
 * entity's fileType picks the view type: a title block, a content row or a bottom note. The title
 * holder runs the progress animation and wires the clean button and three shortcut icons to
 * IFirstRecycleTopViewClick. Content rows are filled in onBindViewHolder and report taps by
 * position through IRecycleViewItemClick. The bottom holder shows the text given to the
 * constructor.
 */
package purify.phonecollage.moblepurify.appcleandata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
import purify.phonecollage.moblepurify.baseviews.cleanview.FirstCleanProgress;
import purify.phonecollage.moblepurify.interfaces.IFirstRecycleTopViewClick;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class FirstCleanRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These view types are matched directly against MyFilesEntity.fileType: 0 title, 1 content, 2
     * bottom.
     */
    public final int typeforTitle = 0;
    public final int typeforcontent = 1;
    public final int typeforbottom = 2;
    private final List<MyFilesEntity> adapterList;

    private final IFirstRecycleTopViewClick mIFirstRecycleTopViewClick;
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Set only when the bottom holder is created, so later changes to the caller's string do not
     * reach a row that already exists.
     */
    private String showHopData = "";
    private final IRecycleViewItemClick mIRecycleViewItemClick;
    private final Handler handler;

    public FirstCleanRecycleViewAdapter(IFirstRecycleTopViewClick mIFirstRecycleTopViewClick, Activity context, String showHopData, IRecycleViewItemClick mIRecycleViewItemClick, List<MyFilesEntity> adapterList) {
        this.mIFirstRecycleTopViewClick = mIFirstRecycleTopViewClick;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.showHopData = showHopData;
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
        this.adapterList = adapterList;
        // Tied to the looper of the thread that builds the adapter; the title holder uses it to
        // stop its animation later.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder for content rows, the only rows
        // given this listener.
        if (null != mIRecycleViewItemClick)
            mIRecycleViewItemClick.recycleItemClick((Integer) v.getTag());
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, which the
        // InflateParams suppressions acknowledge.
        if (viewType == typeforTitle) {
            @SuppressLint("InflateParams") View v = mLayoutInflater.inflate(R.layout.first_title_view, null);
            return new TitleHolderView(v, handler, mIFirstRecycleTopViewClick, mContext);
        } else if (typeforbottom == viewType) {
            @SuppressLint("InflateParams") View v = mLayoutInflater.inflate(R.layout.first_bottom_item, null);
            // The bottom text is fixed when the holder is created and is not bound again.
            return new BottomHoldrView(v, showHopData);
        }
        // Any view type other than title or bottom gets a content row.
        @SuppressLint("InflateParams") View v = mLayoutInflater.inflate(R.layout.first_clean_item, null);
        v.setOnClickListener(this);
        return new CleanHolderView(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only content rows are bound here; title and bottom rows set themselves up in their
        // constructors.
        MyFilesEntity filesEntity = adapterList.get(position);
        if (filesEntity.fileType == typeforcontent) {
            Glide.with(MyApplication.getInstance())
                    .load(filesEntity.leftFileIcon)
                    .into(((CleanHolderView) holder).mLeftIconImage);
            ((CleanHolderView) holder).mTitleTypeText.setText(filesEntity.showTypeText);
            ((CleanHolderView) holder).mTitleDetailText.setText(filesEntity.itemDetailText);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entity's fileType unchanged, which is why fileType values must match the
        // type constants.
        return adapterList.get(position).fileType;
    }


    @Override
    public int getItemCount() {
        return adapterList.size();
    }


   public  static class CleanHolderView extends RecyclerView.ViewHolder {
        private final ImageView mLeftIconImage;
        private final TextView mTitleTypeText;
        private final TextView mTitleDetailText;

        public CleanHolderView(@NonNull View itemView) {
            super(itemView);
            mLeftIconImage = itemView.findViewById(R.id.left_icon);
            mTitleTypeText = itemView.findViewById(R.id.title_typetext);
            mTitleDetailText = itemView.findViewById(R.id.title_detail);
        }
    }

   /**
    * Created when RecyclerView first needs a title view, so the intro animation runs again each
    * time a new title holder is built.
    */
   public static class TitleHolderView extends RecyclerView.ViewHolder {

        private final FirstCleanProgress mFirstCleanProgress;
        private final IFirstRecycleTopViewClick mIFirstRecycleTopViewClick;
        private final Activity mContext;

        public TitleHolderView(@NonNull View itemView,
                               final Handler handler,
                               IFirstRecycleTopViewClick iFirstRecycleTopViewClick,
                               final Activity context) {
            super(itemView);
            mContext = context;
            this.mIFirstRecycleTopViewClick = iFirstRecycleTopViewClick;

            mFirstCleanProgress = itemView.findViewById(R.id.first_progress);
            // Posted so the animation starts after the progress view is attached; it then stops
            // 1300 ms later through the adapter's handler, and any exception is ignored.
            mFirstCleanProgress.post(() -> {
                try {
                    mFirstCleanProgress.initAnimations();
                    mFirstCleanProgress.startInitAnimation();
                    handler.postDelayed(mFirstCleanProgress::stopAnimation, 1300);
                } catch (Exception ignored) {
                }
            });
            // Calls FileManagerUtils.killAll before the progress animation; if that throws, the
            // animation does not start and the error is ignored.
            itemView.findViewById(R.id.beginclean).setOnClickListener(v -> {
                try {
                    FileManagerUtils.killAll(mContext);
                    mFirstCleanProgress.startAnimation();
                }catch (Exception ignored){
                }
            });

            // The three shortcut icons report indices 0, 1 and 2 to the top-view click callback.
            itemView.findViewById(R.id.firstcleanicon)
                    .setOnClickListener(v -> mIFirstRecycleTopViewClick.recycleViewClick(0));
            itemView.findViewById(R.id.weixincleanicon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIFirstRecycleTopViewClick.recycleViewClick(1);
                }
            });
            itemView.findViewById(R.id.appcleanicon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIFirstRecycleTopViewClick.recycleViewClick(2);
                }
            });
        }
    }

    public   static class BottomHoldrView extends RecyclerView.ViewHolder {

        public BottomHoldrView(@NonNull View itemView, String hopText) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.bottom_hop_text)).setText(hopText);
        }
    }
}
