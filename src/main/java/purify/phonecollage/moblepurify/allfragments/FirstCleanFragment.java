/*
 * Builds the home cleaning screen as a vertical list (a title row, content rows taken from string
 * arrays, and a closing row), then turns row and header clicks into launches of cleaning,
 * battery-usage, media-browsing and app-management screens. bind reads showHopData once, so
 * initCleanData has to run before it for the greeting to reach the adapter. The rows are assembled
 * on a worker thread and swapped into adapterList on the main thread. Most click paths first ask
 * MainActivity whether storage permission is granted and otherwise ask it to request that
 * permission; intents are built on first use and kept in fields for reuse.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.AppManagerActivity;
import purify.phonecollage.moblepurify.MainActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.FirstCleanRecycleViewAdapter;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;
import purify.phonecollage.moblepurify.interfaces.IFirstRecycleTopViewClick;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.onclickclean.OneClickCleanActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.WeiXinCleanActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class FirstCleanFragment extends BaseFragment implements IRecycleViewItemClick , IFirstRecycleTopViewClick {

    /**
     * Greeting text handed to the adapter in bind; it stays empty unless initCleanData runs first.
     */
    private String showHopData="";
    private RecyclerView mMyShowAllRecycleView;
    private FirstCleanRecycleViewAdapter mFirstCleanRecycleViewAdapter;

    private Intent mAppMsgIntent;
    private Intent mItemFileIntent;
    private Intent mPowerUseIntent;
    /**
     * Both messages are built on the first image or video click and reused as the file_entity
     * extra on later clicks.
     */
    private FourSdCardFileMsg mImageFourSdCardFileMsg;
    private FourSdCardFileMsg mVideoFourSdCardFileMsg;
    private Intent wxIntent;
    private Intent oneClickClean;
    /**
     * Backing list shared with the adapter; after bind it is never reassigned, only cleared and
     * refilled on the main thread.
     */
    private List<MyFilesEntity> adapterList;

    /**
     * Volume name given to MediaStore getContentUri when building the image and video content URI
     * strings.
     */
    private final String externalName="external";




    /**
     * Gets whole days since first install by integer division of the elapsed milliseconds down to
     * days, clamps to at least 1, and zero-pads to two digits. Example: 3.7 days elapsed gives 3,
     * shown as "03"; 0.2 days gives 0, clamped to 1, shown as "01"; 12 days stays "12".
     */
    public void initCleanData(String hopData){

        long installTimes=System.currentTimeMillis()-ShearUtils.getShearUtils().getFirstInstallTime();
        long differDays=installTimes/1000/60/60/24;
        // The <=1 test also catches a negative difference when the stored install time is later
        // than the current clock.
        if (differDays<=1){
            differDays=1;
        }
        String showDayData;
        if (differDays<=9){
            showDayData="0"+differDays;
        }else{
            showDayData=""+differDays;
        }
        // The padded day string fills the placeholder in hop_you_day, and the result is appended
        // to hopData.
        showHopData=hopData+ String.format(MyApplication.getInstance().getResources().getString(R.string.hop_you_day),showDayData);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_clean_first;
    }

    @Override
    public void initView(View viewData) {
        mMyShowAllRecycleView=viewData.findViewById(R.id.first_clean_recycleview);

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void bind() {
        adapterList=new ArrayList<>();
       // showHopData is read at this point, so a later initCleanData call changes the field but
       // not the greeting this adapter already holds.
       mFirstCleanRecycleViewAdapter=new FirstCleanRecycleViewAdapter(this,getActivity(),showHopData,this,adapterList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMyShowAllRecycleView.setLayoutManager(linearLayoutManager);
        mMyShowAllRecycleView.setAdapter(mFirstCleanRecycleViewAdapter);
        loadRecycleViewData();
        // One intent serves both the image and the video rows; each click overwrites its
        // file_entity extra before starting it.
        mItemFileIntent = new Intent(getActivity(), SDcardItemManagerActivity.class);
    }

    private void loadRecycleViewData(){

        // Each call creates a new three-thread pool, shut down once its task ends. The rows are
        // built there and handed to adapterList on the UI thread, where the adapter reads it.
        ExecutorService loadExecutor=Executors.newFixedThreadPool(3);
        loadExecutor.execute(()->{
            List<MyFilesEntity> rows=new ArrayList<>();
            MyFilesEntity myFilesEntity=new MyFilesEntity();
            // The first row carries only the adapter's title type, with no icon or text of its
            // own.
            myFilesEntity.fileType=mFirstCleanRecycleViewAdapter.typeforTitle;
            rows.add(myFilesEntity);
            Resources resources= MyApplication.getInstance().getResources();
            String[] bottomText=resources.getStringArray(R.array.first_bottom_text);
            String[] bottomDeText=resources.getStringArray(R.array.first_bottom_detail_text);

           // Icons are matched to first_bottom_text by index. If that array has more than four
           // entries, icons[i] throws ArrayIndexOutOfBoundsException.
           int[] icons={R.mipmap.qqcleanicon,R.mipmap.dcicon,R.mipmap.imagecleanicon,R.mipmap.videocleanicon};
            // Text, detail text and itemId all come from index i, so first_bottom_detail_text
            // needs at least as many entries as first_bottom_text.
            for (int i = 0,l=bottomText.length ; i <l ; i++) {
                MyFilesEntity bottomFileEntity=new MyFilesEntity();
                bottomFileEntity.leftFileIcon=icons[i];
                bottomFileEntity.showTypeText=bottomText[i];
                bottomFileEntity.itemDetailText=bottomDeText[i];
                bottomFileEntity.fileType=mFirstCleanRecycleViewAdapter.typeforcontent;
                bottomFileEntity.itemId=i;
                rows.add(bottomFileEntity);
            }
            // A closing row of the bottom type ends the list, so four content strings give six
            // rows in all.
            MyFilesEntity bottomFileEntity=new MyFilesEntity();
            bottomFileEntity.fileType=mFirstCleanRecycleViewAdapter.typeforbottom;
            rows.add(bottomFileEntity);

            // Posted to the main looper, which takes posts from any thread whether or not the
            // list is attached yet; a fragment detached before this work finishes throws nothing.
            new Handler(Looper.getMainLooper()).post(()->{
                // Clearing before adding replaces the rows, so a repeated load does not duplicate
                // them.
                adapterList.clear();
                adapterList.addAll(rows);
                mFirstCleanRecycleViewAdapter.notifyDataSetChanged();
            });

        });
        loadExecutor.shutdown();

    }



    @Override
    public void lazyLoad() {

    }

    @Override
    public void unBind() {

    }

    //列表条目点击
    @Override
    public void recycleItemClick(int dataId) {
        // Ids 1 to 4 open WeiXinCleanActivity, the system battery-usage screen, the image browser
        // and the video browser; any other id does nothing.
        if (1==dataId){
          //清理微信权限，
            MainActivity mainActivity= (MainActivity)getActivity();
            // getActivity returns null once the fragment is detached; the cast also requires the
            // host to be MainActivity, or it throws ClassCastException.
            if (mainActivity==null){
                ToastView.getInstance().showUtilsToast(R.string.no_data);
                return;
            }
          // Without permission this click only triggers the request and starts nothing; the user
          // has to tap again after granting.
          if (mainActivity.hasSdCardPermiss()){
              if (wxIntent==null){
                  wxIntent=new Intent(mainActivity,WeiXinCleanActivity.class);
              }
              startActivity(wxIntent);
          }else{
              mainActivity.checkSdCardPermiss();
          }

        }else if (2==dataId){
            //手机耗电情况
            if (mPowerUseIntent==null){
               // Implicit system action with no component; startActivity throws
               // ActivityNotFoundException if no installed app handles it.
               mPowerUseIntent=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            }
            startActivity(mPowerUseIntent);
        }else if(3==dataId){
            MainActivity mainActivity= (MainActivity)getActivity();
            if (mainActivity==null){
                return;
            }
            if (mainActivity.hasSdCardPermiss()){
                if (mImageFourSdCardFileMsg==null){
                    mImageFourSdCardFileMsg = new FourSdCardFileMsg();
                    // Holds the external images content URI as a string with the IMAGES type;
                    // nothing changes it after creation, so later clicks send the same object.
                    mImageFourSdCardFileMsg.fileIntentForUri=MediaStore.Images.Media.getContentUri(externalName).toString();
                    mImageFourSdCardFileMsg.fileType= FileManagerUtils.FileType.IMAGES;
                }
                // The extra is set on every click, not once, because the video branch writes to
                // the same shared intent.
                mItemFileIntent.putExtra("file_entity",mImageFourSdCardFileMsg);
                startActivity(mItemFileIntent);

            }else{
                mainActivity.checkSdCardPermiss();
            }
        }else if(4==dataId){
            MainActivity mainActivity= (MainActivity)getActivity();
            if (mainActivity==null){
                return;
            }
            if (mainActivity.hasSdCardPermiss()){
                if ( mVideoFourSdCardFileMsg==null){
                    mVideoFourSdCardFileMsg = new FourSdCardFileMsg();
                    mVideoFourSdCardFileMsg.fileIntentForUri=MediaStore.Video.Media.getContentUri(externalName).toString();
                    mVideoFourSdCardFileMsg.fileType=FileManagerUtils.FileType.VIDEOS;
                }
                mItemFileIntent.putExtra("file_entity", mVideoFourSdCardFileMsg);
                startActivity(mItemFileIntent);
            }else{
                mainActivity.checkSdCardPermiss();
            }
        }

    }


    //上面顶部点击
    @Override
    public void recycleViewClick(int dataId) {
        // Header ids: 0 opens one-click clean, 1 opens WeiXinCleanActivity, 2 opens the app
        // manager without any permission check; other ids do nothing.
        if (dataId==0){
            MainActivity mainActivity= (MainActivity)getActivity();
            if (mainActivity==null){
                ToastView.getInstance().showUtilsToast(R.string.no_data);
                return;
            }
            if (mainActivity.hasSdCardPermiss()){
                if (oneClickClean==null){
                    oneClickClean=new Intent(mainActivity,OneClickCleanActivity.class);
                }
                startActivity(oneClickClean);
            }else{
                mainActivity.checkSdCardPermiss();
            }
        }else if (dataId==1){
            MainActivity mainActivity= (MainActivity)getActivity();
            if (mainActivity==null){
                ToastView.getInstance().showUtilsToast(R.string.no_data);
                return;
            }
            if (mainActivity.hasSdCardPermiss()){
               // Unlike item id 1, this path also checks hasWxApp and shows no_install_wx instead
               // of launching.
               if (WeiXinPathUtils.hasWxApp(mainActivity)){
                   if (wxIntent==null){
                       wxIntent=new Intent(mainActivity,WeiXinCleanActivity.class);
                   }
                   startActivity(wxIntent);
               }else{
                   ToastView.getInstance().showUtilsToast(R.string.no_install_wx);
               }

            }else{
                mainActivity.checkSdCardPermiss();
            }
        }else if (dataId==2){
            if (mAppMsgIntent==null){
                mAppMsgIntent=new Intent(getActivity(),AppManagerActivity.class);
            }
            startActivity(mAppMsgIntent);
        }
    }
}
