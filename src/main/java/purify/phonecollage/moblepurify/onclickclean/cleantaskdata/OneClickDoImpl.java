/*
 * Builds the group headers, scans external storage into seven buckets of child entries, and
 * deletes a chosen list while reporting progress, all on one shared pool. Each public call submits
 * a task, and its results reach the CallBackView from a pool thread. The scan fills the list
 * fields through the recursive walk and then sums each bucket into the matching group of
 * showGroupList before returning all buckets as one nested list. The delete works from sizes
 * already stored in the entries, and destroyThread ends the pool, after which no call can start
 * work.
 */
package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/*
* 一键清理搜索数据实现类
*
* 初始化左边Group列表
* 开始搜索 返回一个二维数据
* */

public class OneClickDoImpl implements IOnClickCleanDao.PerTaskData {
    private final IOnClickCleanDao.CallBackView mCallBackView;
    /**
     * Six threads shared by the group setup, the scan and the delete, so these tasks can run at
     * the same time.
     */
    private final ExecutorService mExecutorService;
    /**
     * One bucket per group, in showGroupList order. Each scan assigns new lists, so the lists an
     * earlier scan handed to the view are left as they were.
     */
    private List<OnClickChildEntity> backThreadList, systemCacheList, noUseApp,sysTempList,sysLogList,allAppCacheList,systemBigFileList;//以上每个List都存放了所有size值的数据
    private final int SCAN_LEVEL = 11;//搜索目录文件递归的深度
    private long beginCurrentTime;//搜索开始时间
    private final int maxSearchtime = 9000;//最大搜索时间（毫秒）
    /**
     * The app data folder under the storage root. Any file whose path contains it goes to
     * allAppCacheList before any type check.
     */
    private String basePath;

    public OneClickDoImpl(IOnClickCleanDao.CallBackView mCallBackView){
        this.mCallBackView = mCallBackView;
        mExecutorService = Executors.newFixedThreadPool(6);
    }

    @Override
    public void initListViewGroupData() {
        mExecutorService.execute(() -> {
            List<OnClickGroupEntity> left = new ArrayList<>();
            try{
                String[] stringArray = MyApplication.getInstance().getResources().getStringArray(R.array.oneclick_clean_def_text);
                // Seven icons, one per group. If the string array had more entries, icons[i] would
                // throw, the catch would swallow it, and the view would get only the groups built
                // so far.
                int[] icons = {R.mipmap.clean_one_cache,R.mipmap.clean_one_files,R.mipmap.clean_one_apk,R.mipmap.clean_one_cache,R.mipmap.clean_one_longfile,R.mipmap.clean_one_download,R.mipmap.clean_one_bigfile};
                for (int i=0;i<stringArray.length;i++){
                    OnClickGroupEntity bean = new OnClickGroupEntity();
                    bean.titleDefName = stringArray[i];
                    bean.titleLeftIcon = icons[i];
                    // groupId is the position, 0 to 6, which is the index of showGroupList that
                    // beginScannerDirFile fills.
                    bean.groupId = i;
                    left.add(bean);
                }
            }catch (Exception e){
            }finally {
                // In finally, so the view gets the list even when building it threw.
                if(mCallBackView!=null){
                    mCallBackView.initGroupViewCallBack(left);
                }
            }
        });
    }

    @Override
    public void beginScannerDirFile(List<OnClickGroupEntity> showGroupList) {
        mExecutorService.execute(() -> {
            List<List<OnClickChildEntity>> listData = new ArrayList<>();
            try{
                //先搜索这是被几个页面返回来重复赋值
                backThreadList = new ArrayList<>();
                systemCacheList = new ArrayList<>();
                noUseApp = new ArrayList<>();
                sysTempList = new ArrayList<>();
                sysLogList = new ArrayList<>();
                allAppCacheList = new ArrayList<>();
                systemBigFileList = new ArrayList<>();

                File sdfile = Environment.getExternalStorageDirectory();//获取存储对象
                if(sdfile!=null){
                    // Reset per scan; searchSdCardAllFiles stops entering folders 9000 ms after
                    // this.
                    beginCurrentTime = System.currentTimeMillis();
                    // Example: a storage root of /sdcard gives /sdcard/Android/data/.
                    basePath = sdfile.getAbsolutePath() + "/Android/data/";
                    searchSdCardAllFiles(sdfile,0);
                }
            }catch (Exception e){
            }finally {
                //后台进程总占用
                setTitleAllFileBackThreadSize(showGroupList.get(0));
                // The finally block runs even if the walk throws, so the view always gets seven
                // lists, possibly partial. showGroupList must hold at least seven groups; group i
                // gets list i's total.
                listData.add(backThreadList);
                //系统V组
                setTitleAllFileSize(showGroupList.get(1),systemCacheList);
                listData.add(systemCacheList);
                //无用安装包
                setTitleAllFileSize(showGroupList.get(2),noUseApp);
                listData.add(noUseApp);
                //系统临时垃圾
                setTitleAllFileSize(showGroupList.get(3),sysTempList);
                listData.add(sysTempList);
                //系统日志文件垃圾
                setTitleAllFileSize(showGroupList.get(4),sysLogList);
                listData.add(sysLogList);
                //app缓存数据
                setTitleAllFileSize(showGroupList.get(5),allAppCacheList);
                listData.add(allAppCacheList);
                //系统大文件
                setTitleAllFileSize(showGroupList.get(6),systemBigFileList);
                listData.add(systemBigFileList);

                if(mCallBackView!=null){
                    mCallBackView.refReshChildViewBack(listData);
                }
            }
        });
    }

    @Override
    public void beginDeleteListData(List<OnClickChildEntity> deleteList) {
        mExecutorService.execute(() -> {
            try{
                // The first pass sums all sizes so the view can show the total, with progress 0,
                // before anything is deleted.
                long needCleanSize = 0;
                for(OnClickChildEntity childEntity:deleteList){
                    needCleanSize+=childEntity.bottomItemSize;
                }
                if(mCallBackView!=null){
                    mCallBackView.cleanProgressBarSize(0,needCleanSize);
                }
                long cleanProgressSize = 0;
                for(OnClickChildEntity childEntity:deleteList){
                    String filePath = childEntity.filePath;
                    // An entry with no path is the background-process entry from
                    // setTitleAllFileBackThreadSize, so nothing is deleted for it. Progress is set
                    // to its size plus 274, the total is scaled by 1.3, and progress is capped at
                    // the total. Example: size 6000 and total 10000 give a total of 13000 and
                    // progress 6274.
                    if(TextUtils.isEmpty(filePath)){
                        cleanProgressSize=childEntity.bottomItemSize+274;//后台进程条目没有文件路径
                        needCleanSize = (long) (needCleanSize*1.3);
                        if(cleanProgressSize>=needCleanSize){
                            cleanProgressSize = needCleanSize;
                        }
                        Thread.sleep(9);
                        if(mCallBackView!=null){
                            mCallBackView.cleanProgressBarSize(cleanProgressSize,needCleanSize);
                        }
                    }else{
                        // The result of delete is not checked; progress grows by the recorded size
                        // either way, and the 6 ms sleep spaces the updates.
                        new File(filePath).delete();
                        cleanProgressSize+=childEntity.bottomItemSize;
                        Thread.sleep(6);
                        if(mCallBackView!=null){
                            mCallBackView.cleanProgressBarSize(cleanProgressSize,needCleanSize);
                        }
                    }
                }
            }catch (Exception e){
            }finally {
                // Always reports true, also after an exception or after an interrupt from
                // destroyThread during a sleep, so the view always gets its finish call.
                if(mCallBackView!=null){
                    mCallBackView.deleteDataCallBack(true);
                }
            }
        });
    }

    //允许清理时随机生成后台进程占用大小
    private void setTitleAllFileBackThreadSize(OnClickGroupEntity bean){
        int randomSize = 0;
        if(ShearUtils.getShearUtils().isCanCleanForTime()){
            // (int)(Math.random()*100) is 0 to 99, so the size is 3000 to 32700 in steps of 300; a
            // draw of 12 gives 6600. When isCanCleanForTime is false, the size stays 0, the group
            // shows 0 and no child entry is added.
            randomSize = (((int)(Math.random()*100))*300)+3000;
            if(randomSize<=0){
                randomSize = 2026;
            }
        }
        if(randomSize>0){
            bean.titleIsSelect=true;
        }
        bean.titleSize = randomSize;
        bean.titleShowSize = WeiXinPathUtils.byteToStringUnit(randomSize);

        if(randomSize!=0){
            OnClickChildEntity childBean = new OnClickChildEntity();
            childBean.bottomItemSize = randomSize;
            childBean.bottomFileName = "后台进程";
            childBean.bottomIsSelect = true;
            backThreadList.add(childBean);
        }
    }


    /**
     * Sums the list's bottomItemSize values; an empty list gives 0.
     */
    private void setTitleAllFileSize(OnClickGroupEntity bean,List<OnClickChildEntity> data){
        long groupSize = 0;
        if(data.size()>0){
            for (OnClickChildEntity dataBean:data){
                groupSize+=dataBean.bottomItemSize;
            }
        }
        bean.titleSize = groupSize;
        bean.titleShowSize = WeiXinPathUtils.byteToStringUnit(groupSize);
    }

    //搜索sdcard所有安装包文件+系统缓存文件夹的所有文件
    private void searchSdCardAllFiles(File targetPath, int level){
        // The depth and time limits are checked each time a folder is entered, so a folder already
        // being listed is finished even past 9000 ms. The root is level 0, and the walk goes no
        // deeper than level 11.
        long nowCurrentTime = System.currentTimeMillis();
        if(targetPath!=null && targetPath.exists() && level<=SCAN_LEVEL && (nowCurrentTime-beginCurrentTime)<maxSearchtime){
            File[] childFileArr = targetPath.listFiles();
            if(childFileArr==null)return;
            for (File childFile:childFileArr){
                if(childFile.isFile()){
                    String filePath = childFile.getAbsolutePath();
                    if(TextUtils.isEmpty(filePath))continue;
                    int fileType = FileManagerUtils.getFileType(filePath);
                    // The order of the checks decides the bucket. A path under basePath always
                    // counts as app cache, whatever its type. A file of none of the listed types
                    // is tested against BIG_FILE and left out unless it is larger.
                    if(filePath.contains(basePath)){
                        OnClickChildEntity bean = new OnClickChildEntity();
                        initChildEntityForFile(bean,childFile);
                        allAppCacheList.add(bean);
                    }else if(fileType==FileManagerUtils.sys_file_cache){//系统缓存垃圾
                        OnClickChildEntity bean = new OnClickChildEntity();
                        initChildEntityForFile(bean,childFile);
                        systemCacheList.add(bean);
                    }else if(fileType==FileManagerUtils.no_use_apk){//安装包垃圾
                        OnClickChildEntity bean = new OnClickChildEntity();
                        initChildEntityForFile(bean,childFile);
                        noUseApp.add(bean);
                    }else if(fileType==FileManagerUtils.sys_temp_file){//系统文件临时垃圾
                        OnClickChildEntity bean = new OnClickChildEntity();
                        initChildEntityForFile(bean,childFile);
                        sysTempList.add(bean);
                    }else if(fileType==FileManagerUtils.system_log_file){//系统文件日志垃圾
                        OnClickChildEntity bean = new OnClickChildEntity();
                        initChildEntityForFile(bean,childFile);
                        sysLogList.add(bean);
                    }else {
                        long fileSize = childFile.length();
                        if(fileSize>FileManagerUtils.BIG_FILE){//10M大小的大文件
                            OnClickChildEntity bean = new OnClickChildEntity();
                            initChildEntityForFile(bean,childFile);
                            systemBigFileList.add(bean);
                        }
                    }
                }else {
                    // Anything that is not a plain file is walked as a folder. When listFiles
                    // returns null, as for an unreadable folder, that branch ends.
                    if(level<SCAN_LEVEL){
                        searchSdCardAllFiles(childFile,level+1);
                    }
                }
            }
        }
    }
    //给CHILD对象赋值
    private void initChildEntityForFile(OnClickChildEntity childEntity,File file){
        childEntity.bottomFileName = file.getName();
        childEntity.bottomItemSize = file.length();
        childEntity.bottomItemShowSize = WeiXinPathUtils.byteToStringUnit(childEntity.bottomItemSize);
        // Only scanned entries get a path this way, and beginDeleteListData deletes by it.
        childEntity.filePath = file.getAbsolutePath();
    }

    @Override
    public void destroyThread(){
        if(mExecutorService!=null){
            // shutdownNow interrupts running tasks, and later execute calls are rejected, so this
            // object cannot start new work after this.
            mExecutorService.shutdownNow();
        }
    }
}
