/*
 * Shows a storage breakdown as a pie chart plus a three-column grid of file categories, filled
 * from a FileMessageImpl callback, and opens SDcardItemManagerActivity for a tapped category. bind
 * waits 400 ms and then either shows a tappable prompt that asks MainActivity for storage
 * permission, or sets up the grid and starts loading. requestSdCardPermissSuccess starts the same
 * load after a grant, and onResume requests the data again on every resume. Results arrive through
 * initFirstPagerDirMessageViewBack and are applied through the main-looper handler.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.MainActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.baseviews.sdcardview.PieView;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileFragmentAdapter;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImpl;
import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;
import purify.phonecollage.moblepurify.filemanagerbackdata.IFileManagerBack;
import purify.phonecollage.moblepurify.filemanagerbackdata.MainFile;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;

public class FourSdCardClean extends BaseFragment implements IRecycleViewItemClick, IFileManagerBack.FileMsgView {

    private PieView mPieView;
    private RecyclerView mFileRecycleView=null;
    /**
     * Final backing list shared with mFileFragmentAdapter; it is only refilled inside main-thread
     * posts.
     */
    private final List<FourSdCardFileMsg> adapterList=new ArrayList<>();
    private TextView mDefaultText;
    private Handler handler=new Handler(Looper.getMainLooper());
    private MainActivity mainActivity;

    /**
     * Built at field initialization with this fragment as its click target, before any view
     * exists; loadDirData attaches it to the grid.
     */
    private final FileFragmentAdapter mFileFragmentAdapter=new FileFragmentAdapter(adapterList,this);

    private Intent mItemFileIntent;

    /**
     * Reports results back to this fragment through initFirstPagerDirMessageViewBack.
     */
    private IFileManagerBack.FileMsgPerBackData fileBackData=new FileMessageImpl(this);

    @Override
    public int setContentView() {
       return R.layout.fragment_card_four;
    }

    @Override
    public void initView(View view) {
        mPieView=view.findViewById(R.id.sd_pieview);
        mFileRecycleView=view.findViewById(R.id.file_recycleview);
        mDefaultText=view.findViewById(R.id.def_text);

    }

    @Override
    public void setListeners() {
    }

    //onResume 加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning from a category screen refreshes
        // the chart and the counts.
        if (fileBackData!=null){
            fileBackData.initFirstPagerDirMessage();
        }

    }

    @Override
    public void bind() {
        mainActivity= (MainActivity)getActivity();
        mItemFileIntent=new Intent(mainActivity,SDcardItemManagerActivity.class);
        if(mainActivity==null){
            return;
        }
        // The delayed task runs on the main looper, and permission is checked when it fires, 400
        // ms after bind, not when bind runs.
        handler.postDelayed(()->{
            if (!mainActivity.hasSdCardPermiss()){
                mDefaultText.setVisibility(View.VISIBLE);
                mDefaultText.setText(R.string.no_base_permiss_click);
                mDefaultText.setOnClickListener(view -> {
                    mainActivity.checkSdCardPermiss();
                });
            }else{
                loadDirData();
            }
        },400);

    }

    private void loadDirData(){
        if (mFileRecycleView==null){
            return;
        }
        // A new layout manager and the same adapter are set on every call, so repeated loads keep
        // using adapterList.
        mFileRecycleView.setLayoutManager(new GridLayoutManager(mainActivity,3));
        mFileRecycleView.setAdapter(mFileFragmentAdapter);

        if (fileBackData==null) {
            handler=new Handler(Looper.getMainLooper());
            fileBackData=new FileMessageImpl(this);
        }
        fileBackData.initFirstPagerDirMessage();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void unBind() {

    }

    @Override
    public void recycleItemClick(int index) {
        // index comes from the adapter and must lie within adapterList, or get throws
        // IndexOutOfBoundsException.
        FourSdCardFileMsg fourSdCardFileMsg=adapterList.get(index);
        if (fourSdCardFileMsg==null){
            return;
        }
        // An exact zero count shows a toast saying the folder is empty instead of opening the
        // category.
        if (0.0f==fourSdCardFileMsg.fileNumber){
            ToastView.getInstance().showUtilsToast("文件夹为空");
            return;
        }
        mItemFileIntent.putExtra("file_entity",fourSdCardFileMsg);
        startActivity(mItemFileIntent);
    }

    @Override
    public void backForClassFileListData(List<MainFile> list, boolean hasNext) {
    }

    @Override
    public void initFirstPagerDirMessageViewBack(List<FourSdCardFileMsg> sdCardFileMsgs) {
      handler.post(()->{
          // The pie chart receives the list even when it is null or empty; only the grid and the
          // placeholder text depend on the size check.
          mPieView.setData(sdCardFileMsgs);
          if (sdCardFileMsgs!=null&&sdCardFileMsgs.size()>0){
              mDefaultText.setVisibility(View.GONE);
              adapterList.clear();
              // Refilling the list instead of replacing it keeps the list reference the adapter
              // holds valid.
              adapterList.addAll(sdCardFileMsgs);
              mFileFragmentAdapter.notifyDataSetChanged();
          }else{
              mDefaultText.setVisibility(View.VISIBLE);
              mDefaultText.setText(R.string.no_date);
          }
      });
    }

    public void requestSdCardPermissSuccess(){
        loadDirData();
    }

}
