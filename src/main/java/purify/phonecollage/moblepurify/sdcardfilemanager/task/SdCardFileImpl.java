/*
 * Runs file-manager work on a pool of ten threads and reports each outcome through IView callbacks
 * invoked on those threads. Directory loads list a folder's children and return a scroll position
 * restored from a stack of ancestor positions. Media loads page through a MediaStore query thirty
 * rows at a time and regroup the rows under per-day title rows carrying each day's total size.
 * Deletion removes files and their MediaStore rows, and search filters a given list by name.
 * Volatile flags drop a new directory or media load while one is running, and onDestroyThread
 * stops the pool.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager.task;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.sdcardfilemanager.VideoAndImageAdapter;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class SdCardFileImpl implements IFileManagerContent.IPresenter {
    /**
     * May be null, so every callback below is guarded.
     */
    private final IFileManagerContent.IView mBackView;
    private ExecutorService executorThread;
    /**
     * Set before a directory load is queued and cleared in its finally block; a call arriving
     * meanwhile returns with no callback at all.
     */
    private volatile boolean isLoadingFileListData;
    private volatile boolean isLoadingClassListData;

    /**
     * Last path passed to computeScrollPosition, used to tell descending from going back.
     */
    private String mPreviousPath;
    /**
     * Ancestor directories with the scroll position each had when it was left, outermost first.
     */
    private final ArrayList<PathScrollPositionItem> mScrollPositionList;
    /**
     * Set by onDestroyThread; the listing loops check it per item and stop early.
     */
    private boolean isDestroy;
    private boolean isSearching;

    private final SimpleDateFormat formatter,formatterTwo;
    private final int pageSize=30;//1页显示数量
    /**
     * 1-based number of the last media page requested; a first-page load resets it to 1.
     */
    private int pageIndex=1;

    public SdCardFileImpl(IFileManagerContent.IView mBackView) {
        this.mScrollPositionList=new ArrayList<>();
        this.mBackView = mBackView;
        if (executorThread == null) {
            executorThread = Executors.newFixedThreadPool(10);
        }
        isLoadingFileListData = false;
        isLoadingClassListData = false;
        isDestroy = false;
        isSearching = false;
        // Gives the day text that groups media items; formatterTwo gives the time of day shown on
        // each item.
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        formatterTwo = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void onDeleteSelectDataForFilePathList(List<FileInfo> paths) {
        // A null or empty list reports success true.
        executorThread.execute(() -> {
           boolean isSuccess=true;
            try {
                if (paths != null && paths.size() > 0) {
                    for (FileInfo info : paths) {
                        if (TextUtils.isEmpty(info.filePath)) {
                            continue;
                        }
                        boolean isDeleted= new File(info.filePath).delete();
                        Log.e("sdcardtask", "isDeleted= "+isDeleted);
                        // A file that is still there after delete fails the whole request.
                        isSuccess &= isDeleted || !new File(info.filePath).exists();

                    }
                }

            }catch (Exception e){
                isSuccess=false;
            }finally {
                // Runs for every entry, even when the disk delete failed or threw, and before the
                // view hears the result.
                if (paths != null && paths.size() > 0) {
                    for (FileInfo info : paths) {
                        deleteSystemImageDb(info.fileUri,info.filePath);
                    }
                }


                if(mBackView!=null){
                    mBackView.deleteDataCallBack(isSuccess);
                }
            }

        });

    }

    @Override
    public void loadFileListDataForPath(String path,int type) {
        if(isLoadingFileListData){
            return;
        }
        // Fails with position 0 without touching the scroll history.
        if(TextUtils.isEmpty(path)){
            isLoadingFileListData=false;
            if(mBackView!=null){
                mBackView.loadFileListLoadFail(0);
            }
            return;
        }
        isLoadingFileListData=true;
        executorThread.execute(() -> {
            try{
                File directory = new File(path);
                // Computed before the existence check, so the history records this path even if
                // the load then fails.
                int scrollPos=computeScrollPosition(path,type);
                // Fails only when the path does not exist; an existing plain file passes and
                // reaches listFiles, which returns null for it.
                if (!directory.exists()&&!directory.isDirectory()) {
                    if(mBackView!=null){
                        mBackView.loadFileListLoadFail(scrollPos);
                    }
                    return;
                }

                File[] files = directory.listFiles();
                // An empty folder is reported as a failure too, with the computed scroll position.
                if (files == null||files.length<=0) {
                    if(mBackView!=null){
                        mBackView.loadFileListLoadFail(scrollPos);
                    }
                    return;
                }

                List<FileInfo> fileInfoList = new ArrayList<>();
                for (File file : files) {
                    // After destruction the items gathered so far are still delivered as a
                    // success.
                    if(isDestroy){
                        break;
                    }
                    if(TextUtils.isEmpty(file.getAbsolutePath())){
                        continue;
                    }
                    FileInfo info=FileManagerUtils.getFileInfo(file,false);
                    if(info==null){
                        continue;
                    }
                    fileInfoList.add(info);
                }

                if(mBackView!=null){
                    mBackView.loadFileListLoadSuccess(fileInfoList,scrollPos);
                }


            }catch (Exception e){
                e.printStackTrace();
                if(mBackView!=null){
                    // Exceptions report position 0 instead of the computed one.
                    mBackView.loadFileListLoadFail(0);
                }
            }finally {

                isLoadingFileListData=false;//重置数据

            }
        });

    }

    @Override
    public void loadClassFileListDataForPath(Uri fileUri, FileManagerUtils.FileType fileType, boolean isNextPageData) {
        // Dropped with no callback while another media load is running.
        if(isLoadingClassListData){
            return;
        }
        isLoadingClassListData=true;
        executorThread.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor=null;
                try{

                    if(fileUri==null){
                        if(mBackView!=null){
                            mBackView.loadFileClassMessageFail(isNextPageData);
                        }

                        return;
                    }
                    ContentResolver contentResolver =  MyApplication.getInstance().getContentResolver();
                    if(contentResolver==null){
                        if(mBackView!=null){
                            mBackView.loadFileClassMessageFail(isNextPageData);
                        }

                        return;
                    }

                    // This order fixes the indices read below: 0 id, 1 path, 2 size, 3 modified
                    // date, 4 display name.
                    String [] columns = {MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA,
                                        MediaStore.Files.FileColumns.SIZE,MediaStore.Files.FileColumns.DATE_MODIFIED,MediaStore.Files.FileColumns.DISPLAY_NAME};
                    int pageOffset;
                    // Example: a first page gives offset 0 and pageIndex 1; two next-page calls
                    // move pageIndex to 2 then 3, giving offsets 30 then 60.
                    if(isNextPageData){
                        pageIndex++;
                        pageOffset=(pageIndex-1)*pageSize;
                    }else{
                        pageOffset=0;
                        pageIndex=1;
                    }
                    // The LIMIT clause rides on the sort order, so rows come newest _ID first and
                    // only this page is fetched.
                    String sortOrder = MediaStore.Files.FileColumns._ID+" desc  limit  "+pageOffset+","+ pageSize;
                    cursor = contentResolver.query(fileUri,columns,  FileManagerUtils.getBuildSelection(fileType),null,sortOrder);
                    // An empty page is reported as a failure carrying isNextPageData.
                    if (cursor != null&&cursor.getCount()>0) {
                        List<FileInfo> fileInfoList = new ArrayList<>();
                        while (cursor.moveToNext()) {

                            if(isDestroy){
                                break;
                            }
                            String filePath = cursor.getString(1);// 路径
                            if(TextUtils.isEmpty(filePath)){
                                continue;
                            }
                            File file=new File(filePath);
                            if(file.isDirectory()){
                                continue;//文件夹不进行处理
                            }

                            FileInfo info=new FileInfo();//多媒体文件不区分第一项，直接将文件添加进去
                            info.fileDisplayName=cursor.getString(4);
                            info.isMainItemFile=true;
                            info.fileUri=fileUri;//用于播放判断
                            info.filePath=filePath;
                            info.dbId=cursor.getLong(0);
                            // Without a MediaStore display name, the name is derived from the
                            // path.
                            if(TextUtils.isEmpty(info.fileDisplayName)){
                                info.fileName=FileManagerUtils.getNameFromFilepath(info.filePath);
                                info.fileDisplayName=info.fileName;
                            }else{
                                info.fileName=info.fileDisplayName;
                            }

                            info.fileSize=cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                            // The comparator sorts on this MediaStore date, while the title and
                            // time text below come from the file's own lastModified timestamp.
                            info.modifiedDate=cursor.getLong(3);
                            long modifiedMillis = file.lastModified();
                            info.showTitleTimeText=formatter.format(modifiedMillis);
                            info.recycleViewType= VideoAndImageAdapter.NORMAL_TYPE;
                            info.fileUpdateTime=formatterTwo.format(modifiedMillis);

                            FileManagerUtils.setFileInfo(file,info.filePath,info);
                            fileInfoList.add(info);
                        }

                        reLoadListAndCallBack(fileInfoList,isNextPageData);

                    }else{
                        if(mBackView!=null){
                            mBackView.loadFileClassMessageFail(isNextPageData);
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    if(mBackView!=null){
                        mBackView.loadFileClassMessageFail(isNextPageData);
                    }

                }finally {

                    if(cursor!=null){
                        cursor.close();
                    }

                    isLoadingClassListData=false;//重置数据
                }

            }
        });
    }

    /**
     * Newest first by modifiedDate; Collections.sort is stable, so equal dates keep their cursor
     * order.
     */
    Comparator<FileInfo> comparator=((o1, o2) -> {
        if(o1.modifiedDate<o2.modifiedDate){
            return 1;
        }
        if(o1.modifiedDate>o2.modifiedDate){
            return -1;
        }

        return 0;
    });
    /**
     * Sorts one page of items and inserts a title row before each run sharing showTitleTimeText;
     * each item's showContentType becomes its group's 1-based number. Titles and size totals cover
     * only this page's items.
     */
    private void reLoadListAndCallBack(List<FileInfo> fileInfoList,boolean isNextPageData){
        List<FileInfo> fileInfoListNew=new ArrayList<>();
        // No formatter output can equal this, since formatted dates contain 年, so the first item
        // always opens a group.
        String iTextKey="0Temp";
        int iAdd=0;
        Collections.sort(fileInfoList,comparator);//列表排序
        for(FileInfo info:fileInfoList){
            String textShowName=info.showTitleTimeText;
            if(!iTextKey.equals(textShowName)){
                iTextKey=textShowName;
                //增加时间标题
                FileInfo infoImp=new FileInfo();
                infoImp.recycleViewType=VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE;
                infoImp.showTitleTimeText=iTextKey;
                fileInfoListNew.add(infoImp);
                iAdd++;
            }
            info.showContentType=iAdd;
            fileInfoListNew.add(info);
        }


        // Reversing puts each title after its items, so one forward pass can sum a group and hand
        // the total to its title. Example: [T1, a 10, b 20, T2, c 5] becomes [c, T2, b, a, T1]; T2
        // gets 5 and T1 gets 30.
        Collections.reverse(fileInfoListNew);//日期倒序排列
        long groupSize=0;
        //统计每个日期分组的文件大小，写入该组的标题项
        for(FileInfo info:fileInfoListNew){
            if(info.recycleViewType==VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE){
                info.fileShowSizeText=WeiXinPathUtils.byteToStringUnit(groupSize);
                groupSize=0;
            }else if(VideoAndImageAdapter.NORMAL_TYPE==info.recycleViewType){
                groupSize+=info.fileSize;
            }

        }

        // Restores title-first order for the view.
        Collections.reverse(fileInfoListNew);//重新排序
        if (mBackView != null) {
            mBackView.loadFileClassMessageSuccess(fileInfoListNew,isNextPageData);
        }
    }


    @Override
    public void onDestroyThread() {
        // The flag lets running loops stop between items; shutdownNow interrupts running tasks,
        // and any later execute call on the pool throws RejectedExecutionException.
        isDestroy=true;
        if(executorThread!=null){
            executorThread.shutdownNow();
        }
    }

    @Override
    public void searchFileOrDirData(List<FileInfo> paths, String name) {
        // Dropped while an earlier search task is still running.
        if(isSearching){
            return;
        }

        // paths and name must be non-null; matching ignores case through toUpperCase and marks
        // matches on the given FileInfo objects themselves.
        executorThread.execute(() -> {
            List<FileInfo> searchList=new ArrayList<>();
            isSearching=true;
            for (FileInfo info : paths) {
                String fileName = info.fileName;
                if (!TextUtils.isEmpty(fileName)&&fileName.toUpperCase().contains(name.toUpperCase())) {
                    // Example: fileName "Photo.JPG" and name "jpg" give begin 6 and end 9.
                    int iBegin=fileName.toUpperCase().indexOf(name.toUpperCase());
                    info.searchKeyBeginPosition=iBegin;
                    if(iBegin>fileName.length()){
                        return;
                    }
                    info.searchKeyEndPosition=iBegin+name.length();
                    searchList.add(info);

                }
            }

            if(mBackView!=null){
                mBackView.loadSearchDataSuccess(searchList);
            }
            isSearching=false;


        });
    }

    /**
     * pos is the scroll position of the list being left. Descending into a subpath pushes the
     * previous path with pos and returns 0; if that path already tops the stack, its pos is
     * updated and returned instead. Otherwise the matching ancestor's position is restored and
     * popped.
     */
    private int computeScrollPosition(String path,int pos) {
        int scrollPos = 0;

        if (mPreviousPath != null) {
            // A plain string prefix test, not a path-segment comparison.
            if (path.startsWith(mPreviousPath)) {
                if (mScrollPositionList.size() == 0 || !mPreviousPath.equals(mScrollPositionList.get(mScrollPositionList.size() - 1).path)) {
                    mScrollPositionList.add(new PathScrollPositionItem(mPreviousPath, pos));
                } else {
                    mScrollPositionList.get(mScrollPositionList.size() - 1).pos = pos;
                    scrollPos = pos;
                }
            } else {
                // Example: stack [(/sd,5),(/sd/a,12)], previous /sd/a/b, path /sd/a: both entries
                // prefix it, so i is 2, 12 is returned and the /sd/a entry is popped, leaving
                // [(/sd,5)].
                int i = 0;
                while (i < mScrollPositionList.size()
                        && path.startsWith(mScrollPositionList.get(i).path)) {
                    i++;
                }
                if (i > 0) {
                    scrollPos = mScrollPositionList.get(i - 1).pos;
                }

                // Removes entry i-1 through the end, so the restored entry goes too; with i 0 the
                // whole stack is cleared.
                for (int j = mScrollPositionList.size() - 1; j >= i - 1 && j >= 0; j--) {
                    mScrollPositionList.remove(j);
                }
            }
        }
        mPreviousPath = path;
        return scrollPos;
    }

    /**
     * One saved path and its scroll position.
     */
    private static class PathScrollPositionItem {
        String path;
        int pos;

        PathScrollPositionItem(String path, int pos) {
            this.path = path;
            this.pos = pos;
        }
    }

    /**
     * Deletes rows of mediauri whose data column equals path, then asks the media scanner to
     * rescan that path. An empty path does nothing, and any exception is printed and ignored, so
     * it never changes the delete result.
     */
    public void deleteSystemImageDb(Uri mediauri, String path){
        try{

            if(TextUtils.isEmpty(path)){
                return;
            }
            MyApplication.getInstance().getApplicationContext().getContentResolver().delete(mediauri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
            MyApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
