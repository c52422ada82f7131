/*
 * Runs the clean-up screen's scans and deletions on a small thread pool and reports each result
 * through CleanView from that pool thread. Category totals come from loadWxTitleLajiFileData,
 * which walks fixed folders with searchFileForPath and sums each group in titleDataCallBack;
 * beginCleanWeXtitleData later deletes the path lists those entities carry. Per-item lists come
 * from loadWxOtherFileData: searchWeiXinImageAndVideoListFile collects files, initTempListForType
 * keeps the wanted non-empty ones, and resultLoadAllData sorts them newest first with one title
 * row per day holding that day's total size. deleteOtherFileListForPath removes chosen paths and
 * reports one success flag.
 */
package purify.phonecollage.moblepurify.wxclean.wxbackdata;

import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.filemanagerbackdata.ImageAndVideoAdapter;
import purify.phonecollage.moblepurify.sdcardfilemanager.MediaFile;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/**
 * 微信清理
 */
public class WxCleanTaskImpl implements WxCleanInterface.CleanPerBack {

    /**
     * May be null; every task still runs but checks it before calling back, so its results are
     * then dropped.
     */
    private final WxCleanInterface.CleanView mCallBackView;
    private final ExecutorService mExecutorService;
    private final SimpleDateFormat formatter;
    private final SimpleDateFormat fullFormatter;

    public WxCleanTaskImpl(WxCleanInterface.CleanView view) {
        mCallBackView = view;
        // Up to five scans or deletions can run at once, and their callbacks can arrive in any
        // order. Idle threads end after 30 s, so a task left with its screen keeps none alive.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        mExecutorService = pool;
        // SimpleDateFormat is not thread-safe, so initTempListForType, their only user, is
        // synchronized.
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        fullFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    }

    /**
     * 初始化adapter数据
     */
    @Override
    public void initBottomWxViewAdapterData() {
        mExecutorService.execute(() -> {
            List<MyFilesEntity> mAdapterLists = new ArrayList<>();
            Resources resources = MyApplication.getInstance().getResources();
            final String[] strings = resources.getStringArray(R.array.wx_clean_bottom_text);
            final String[] detailTexts = resources.getStringArray(R.array.wx_clean_bottom_detail);
            /*底部条目显示的图标*/
            final int[] itemIcons = {R.mipmap.wxclean_image, R.mipmap.wxclean_video, R.mipmap.wxclean_voice, R.mipmap.wxclean_file, R.mipmap.wxclean_emoj};

            // The title array sets the loop length; details and itemIcons are read at the same
            // index, so both need at least as many entries in the same order, and itemId is just
            // that index.
            for (int i = 0, len = strings.length; i < len; i++) {
                //界面值条目显示的控件数据类
                MyFilesEntity item = new MyFilesEntity();
                item.leftFileIcon = itemIcons[i];
                item.showTypeText = strings[i];
                item.itemDetailText = detailTexts[i];
                item.itemId = i;
                mAdapterLists.add(item);
            }
            if (mCallBackView != null) {
                mCallBackView.initWxAdapterBack(mAdapterLists);
            }
        });
    }

    /**
     * 开始清理微信临时文件的数据
     */
    @Override
    public void beginCleanWeXtitleData(List<MyFilesEntity> mEntities) {
        mExecutorService.execute(() -> {
            // An interrupt only cuts the pause short; deletion still goes ahead.
            try {
                //清理前延迟1500毫秒
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Delete results are ignored and cleanWeiXinTitleDataBack comes from finally, so the
            // view gets one completion call even if an exception ends the loop partway, and that
            // call carries no success flag.
            try {
                for (MyFilesEntity mEntity : mEntities) {
                    final List<String> fileItemPathList = mEntity.fileItemPathList;
                    // An entity built with no files has a null fileItemPathList and is skipped.
                    if (fileItemPathList != null && fileItemPathList.size() > 0) {
                        for (String filePath : fileItemPathList) {
                            // Blank entries are skipped and files already gone are passed over, so
                            // running the same entity twice just finds nothing left to delete.
                            if (TextUtils.isEmpty(filePath)) {
                                continue;
                            }
                            final File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCallBackView != null) {
                    mCallBackView.cleanWeiXinTitleDataBack();
                }
            }
        });
    }

    /**
     * 加载顶部各类本地临时文件数据并回调
     */
    @Override
    public void loadWxTitleLajiFileData() {
        // All five groups are scanned in sequence on one pool thread, each followed by its own
        // callback, so the view gets five updateWxTitleDataBack calls in the order friend, nofile,
        // cachelaji, updatefile, qq, with an empty entity for any group that found nothing.
        mExecutorService.execute(() -> {
            //得到好友的文件夹名称
            final List<String> friendFileNameAll_sc = getFriendFileName(WeiXinPathUtils.WXLAJBASENAME);
            List<String> friend_result_path = new ArrayList<>();
            if (friendFileNameAll_sc.size() > 0) {
                for (String friendFileName : friendFileNameAll_sc) {
                    // This first pass collects every file at any depth under each friend folder;
                    // the second adds the sns folder under FRIENDCACHEFILE for the same names.
                    searchFileForPath(WeiXinPathUtils.WXLAJBASENAME + friendFileName, friend_result_path);
                }

                //再扫描每个好友文件夹下的sns
                for (String friendFileName : friendFileNameAll_sc) {
                    searchFileForPath(WeiXinPathUtils.FRIENDCACHEFILE + friendFileName + "/sns", friend_result_path);
                }
            }
            titleDataCallBack(friend_result_path, AppUtils.cleanwxtitle_friend);

            List<String> luyin_result_path = new ArrayList<>();
            searchFileForPath(WeiXinPathUtils.WEIXINLAJICRASH, luyin_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIXLOG, luyin_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIFAILMSGFILECACHE, luyin_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIVUSERICON, luyin_result_path);
            titleDataCallBack(luyin_result_path, AppUtils.cleanwxtitle_nofile);

            List<String> imageOrVideo_result_path = new ArrayList<>();
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIWXACACHE, imageOrVideo_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIWEBNETFILE, imageOrVideo_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIMAPSDKLOGS, imageOrVideo_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJISQLTRACE, imageOrVideo_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJICRASHTWO, imageOrVideo_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJIWXVIDEOTMP, imageOrVideo_result_path);
            titleDataCallBack(imageOrVideo_result_path, AppUtils.cleanwxtitle_cachelaji);

            List<String> web_result_path = new ArrayList<>();
            searchFileForPath(WeiXinPathUtils.WEIXINLAJICDNTEMP, web_result_path);
            searchFileForPath(WeiXinPathUtils.WEIXINLAJICHECKRESUPDATE, web_result_path);
            titleDataCallBack(web_result_path, AppUtils.cleanwxtitle_updatefile);

            //扫描指定QQ垃圾
            List<String> qq_result_path = new ArrayList<>();
            searchFileForPath(WeiXinPathUtils.QQLAJONE, qq_result_path);
            searchFileForPath(WeiXinPathUtils.QQLAJTWO, qq_result_path);
            titleDataCallBack(qq_result_path, AppUtils.cleanqqtitle_updatefile);
        });
    }

    /**
     * 顶部数据数据回调数据
     *
     * @param path_result_list
     */
    private void titleDataCallBack(final List<String> path_result_list, final int position) {
        // Starts with fileSize 0, fileShowSizeText "0B" and a null fileItemPathList, which is what
        // the view receives for an empty group or when summing throws.
        final MyFilesEntity newEntity = new MyFilesEntity();
        try {
            if (path_result_list.size() > 0) {
                //数据文件大小
                long fileSize = 0;
                for (String paths : path_result_list) {
                    // File.length() returns 0 for a path that vanished since the scan, so such a
                    // file adds nothing; for example files of 1024 and 2048 bytes give fileSize
                    // 3072.
                    fileSize += new File(paths).length();
                }
                //返回需要删除的本地地址的集合
                newEntity.fileItemPathList = path_result_list;
                //文件真实大小
                newEntity.fileSize = fileSize;
                //显示文件的大小
                newEntity.fileShowSizeText = WeiXinPathUtils.byteToStringUnit(fileSize);
            }
        } catch (Exception e) {
        } finally {
            if (mCallBackView != null) {
                // position is the AppUtils category constant and reaches the view as itemId.
                mCallBackView.updateWxTitleDataBack(position, newEntity);
            }
        }
    }

    /**
     * 按条目类型加载对应的文件数据
     *
     * @param itemId
     */
    @Override
    public void loadWxOtherFileData(final int itemId) {
        // Image and video share the same five folders; the split between them happens later in
        // isMediaOfItem, by each file's media type.
        if (AppUtils.SHOWTYPE_IMAGE == itemId || AppUtils.SHOWTYPE_VIDEO == itemId) {
            mExecutorService.execute(() -> {
                /**相册文件有关*/
                List<File> mlistsFile = new ArrayList<>();
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINIMAGEANDVIDEOFILE, mlistsFile);
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINIMAGEANDVIDEOTWOPATH, mlistsFile);
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINIMAGEPATH, mlistsFile);
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINIMAGEPATHTWO, mlistsFile);
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.QQIMAGEANDVIDEOTWOPATH, mlistsFile);

                // null here means the folders held no files at all, whereas backWeiXinOtherData
                // sends an empty list when files exist but none are kept.
                if (mlistsFile.size() > 0) {
                    backWeiXinOtherData(mlistsFile, itemId);
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });
        } else if (AppUtils.SHOWTYPE_VOICE == itemId) {
            mExecutorService.execute(() -> {
                //得到好友的文件夹名称
                final List<String> friendFileNameAll_sc = getFriendFileName(WeiXinPathUtils.WXLAJBASENAME);

                // Voice notes are read from a voice2 folder under each 32-character folder of both
                // bases; files there are still filtered to audio types later.
                List<File> mlistsFile = new ArrayList<>();
                if (friendFileNameAll_sc.size() > 0) {
                    for (String friendFileName : friendFileNameAll_sc) {
                        searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WXLAJBASENAME + friendFileName + "/voice2", mlistsFile);
                    }
                }

                /**扫描指定微信录音文件*/
                final List<String> friendFileNameTwo = getFriendFileName(WeiXinPathUtils.WXLAJTWOBASENAME);
                // getFriendFileName never returns null, so this loop needs no size check.
                for (String friendFileName : friendFileNameTwo) {
                    searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WXLAJTWOBASENAME + friendFileName + "/voice2", mlistsFile);
                }
                if (mlistsFile.size() > 0) {
                    backWeiXinOtherData(mlistsFile, itemId);
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });
        } else if (AppUtils.SHOWTYPE_EMOJI == itemId) {
            mExecutorService.execute(() -> {
                final List<String> friendFileNameAll_sc = getFriendFileName(WeiXinPathUtils.WXLAJBASENAME);
                List<File> mlistsFile = new ArrayList<>();
                if (friendFileNameAll_sc.size() > 0) {
                    for (String friendFileName : friendFileNameAll_sc) {
                        // Only emoji folders under the first base are listed; every non-empty file
                        // in them is kept, whatever its type.
                        searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WXLAJBASENAME + friendFileName + "/emoji", mlistsFile);
                    }
                }

                if (mlistsFile.size() > 0) {
                    backWeiXinOtherData(mlistsFile, itemId);
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });
        } else {
            // The switch in isMediaOfItem forces the five SHOWTYPE constants to be distinct, so
            // SHOWTYPE_FILE and any unknown id both land here and list the two received-file
            // folders.
            mExecutorService.execute(() -> {
                List<File> mlistsFile = new ArrayList<>();
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINJIESHOUFILE, mlistsFile);
                searchWeiXinImageAndVideoListFile(WeiXinPathUtils.WEIXINJIESHOUFILE2, mlistsFile);
                if (mlistsFile.size() > 0) {
                    backWeiXinOtherData(mlistsFile, itemId);
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });
        }
    }

    /**
     * 删除本地的数据
     */
    @Override
    public void deleteOtherFileListForPath(final List<String> deleteList) {
        mExecutorService.execute(() -> {
            boolean isSuccess = false;
            try {
                // A null or empty request returns from inside try, so finally reports false:
                // nothing to delete counts as failure.
                if (null == deleteList || deleteList.size() <= 0) {
                    return;
                }
                isSuccess = true;
                for (String path : deleteList) {
                    // Blank paths are skipped and do not affect the result.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // For example, with one file deleted and one non-empty folder, delete() on the
                    // folder returns false and it still exists, so the flag ends false; a path
                    // already gone counts as deleted.
                    final File file = new File(path);
                    // Any file still there after delete makes the whole request fail.
                    isSuccess &= file.delete() || !file.exists();
                }
            } catch (Exception e) {

            } finally {
                // Reached on every path, including an early exception, which reports the flag as
                // it stood when the loop stopped.
                if (mCallBackView != null) {
                    mCallBackView.deleteDataCallBack(isSuccess);
                }
            }
        });
    }

    /**
     * 微信相册数据回调
     *
     * @param mlistsFile
     * @param position
     */
    private void backWeiXinOtherData(final List<File> mlistsFile, final int position) {
        // An empty list, not null, goes to the view when files were found but none kept, such as
        // when every file is zero bytes or of another media type.
        List<MyFilesEntity> mAdapterLists = new ArrayList<>();
        try {
            if (mlistsFile.size() > 0) {
                initTempListForType(mAdapterLists, mlistsFile, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAdapterLists.size() > 0) {
                // If initTempListForType throws partway, the entities added before the failure are
                // still grouped and sent.
                resultLoadAllData(mAdapterLists, position);
            } else {
                if (mCallBackView != null) {
                    mCallBackView.wxOtherFileCallBackData(mAdapterLists);
                }
            }
        }
    }

    /**
     * 初始化返回数据
     *
     * @param list
     */
    private void resultLoadAllData(final List<MyFilesEntity> list, final int position) {
        // Sorts the caller's list in place, then builds a new list with one title row before each
        // day's run of files.
        final List<MyFilesEntity> mAdapterList = new ArrayList<>();
        //按照时间由高到低
        Collections.sort(list, comparator);
        //开始临时下标从0开始
        int filePosition = 0;
        //初始化临时对比时间
        String temp_time = "0Temp";
        // Sorting newest first makes all files of one day adjacent, so a change of the formatted
        // day marks a new group; the "0Temp" start value never equals a date string, so the first
        // file always opens a group.
        for (MyFilesEntity mEntity : list) {
            final String fileTime = mEntity.showFileUpdateTime;
            if (!temp_time.equals(fileTime)) {
                //设置标题对象
                final MyFilesEntity titleEntity = new MyFilesEntity();
                //设置TitleModel
                titleEntity.fileRecycleItemType = ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE;
                //设置标题Title时间
                titleEntity.showFileUpdateTime = fileTime;
                mAdapterList.add(titleEntity);
                filePosition++;
                temp_time = fileTime;
            }
            // showContentType is the 1-based number of the file's day group, counted by
            // filePosition.
            mEntity.showContentType = filePosition;
            mAdapterList.add(mEntity);
        }

        //反转后每个标题排在其内容之后,便于累计大小
        Collections.reverse(mAdapterList);
        /**
         * 将数据按照规律分类结束,开始设置标题显示的大小
         */
        long fileSize = 0;
        // Worked example: sorted files A and B of day 2 (100 and 50 bytes) and C of day 1 (10
        // bytes) give [T2, A, B, T1, C]; reversed this is [C, T1, B, A, T2], so T1 gets 10 and T2
        // gets 150, the sum resetting at each title.
        if (AppUtils.SHOWTYPE_FILE == position) {
            // Only the file list picks an icon per extension; the voice list uses one fixed icon
            // and other lists leave fileTypeResource at 0.
            for (MyFilesEntity mEntity : mAdapterList) {
                if (mEntity.fileRecycleItemType == ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE) {
                    //显示文件的大小
                    mEntity.fileShowSizeText = WeiXinPathUtils.byteToStringUnit(fileSize);
                    fileSize = 0;
                } else if (ImageAndVideoAdapter.IMAGEFILEADAPTERCONTENTTYPE == mEntity.fileRecycleItemType) {
                    //文件真实大小
                    fileSize += mEntity.fileSize;
                    //设置条目显示左边图标
                    mEntity.fileTypeResource = getFileResourceIcon(mEntity.filePath);
                }
            }
        } else if (AppUtils.SHOWTYPE_VOICE == position) {
            for (MyFilesEntity mEntity : mAdapterList) {
                if (mEntity.fileRecycleItemType == ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE) {
                    //显示文件的大小
                    mEntity.fileShowSizeText = WeiXinPathUtils.byteToStringUnit(fileSize);
                    fileSize = 0;
                } else if (ImageAndVideoAdapter.IMAGEFILEADAPTERCONTENTTYPE == mEntity.fileRecycleItemType) {
                    //文件真实大小
                    fileSize += mEntity.fileSize;
                    //设置条目显示左边图标
                    mEntity.fileTypeResource = R.mipmap.voiceicons;
                }
            }
        } else {
            // All other lists, image, video and emoji among them, only get the per-day sizes.
            for (MyFilesEntity mEntity : mAdapterList) {
                if (mEntity.fileRecycleItemType == ImageAndVideoAdapter.IMAGEFILEADAPTERTITLETYPE) {
                    //显示文件的大小
                    mEntity.fileShowSizeText = WeiXinPathUtils.byteToStringUnit(fileSize);
                    fileSize = 0;
                } else if (ImageAndVideoAdapter.IMAGEFILEADAPTERCONTENTTYPE == mEntity.fileRecycleItemType) {
                    //文件真实大小
                    fileSize += mEntity.fileSize;
                }
            }
        }

        //先反向排序下 然后 在颠倒过来
        Collections.reverse(mAdapterList);
        // After the second reverse the list is back to newest first with each title ahead of its
        // files, as the view receives it.
        if (mCallBackView != null) {
            mCallBackView.wxOtherFileCallBackData(mAdapterList);
        }
    }

    /**
     * 通过类型判断是否为TempList
     *
     * @param list
     * @param filePaths
     */
    private synchronized void initTempListForType(final List<MyFilesEntity> list, final List<File> filePaths, final int position) {

        // Files are checked again because they may have vanished between the scan and this pass.
        for (File file : filePaths) {
            if (!file.exists()) {
                continue;
            }
            String name = file.getAbsolutePath();

            if (TextUtils.isEmpty(name)) {
                continue;
            }
            boolean isWanted = false;
            // File and emoji lists keep every file; other ids need a MediaFile type recognised
            // from the path, and a file with no known type is dropped.
            if (AppUtils.SHOWTYPE_FILE == position || AppUtils.SHOWTYPE_EMOJI == position) {
                isWanted = true;
            } else {
                final MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(name);
                if (mediaFileType == null) {
                    continue;
                }
                isWanted = isMediaOfItem(mediaFileType, position);
            }

            if (isWanted) {
                final MyFilesEntity entity = new MyFilesEntity();

                entity.fileSize = file.length();
                // A zero-byte file is dropped here even when wanted, and so is one that vanished,
                // since it also reports length 0.
                if (0 == entity.fileSize) {
                    continue;
                }
                long modTime = file.lastModified();
                entity.itemDetailText = file.getName();
                entity.fileUpdateTime = modTime;
                entity.filePath = file.getAbsolutePath();
                // Both strings come from the same lastModified value in the default time zone; the
                // date-only one is the grouping key in resultLoadAllData.
                entity.showFileUpdateTime = formatter.format(modTime);
                entity.showFullFileUpdateTime = fullFormatter.format(modTime);
                entity.fileRecycleItemType = ImageAndVideoAdapter.IMAGEFILEADAPTERCONTENTTYPE;
                // fileType records which list the file was loaded for.
                entity.fileType = position;
                list.add(entity);
            }
        }
    }


    /**
     * Maps a list id to a MediaFile check on the detected type; any id outside the five SHOWTYPE
     * constants keeps nothing.
     */
    private boolean isMediaOfItem(final MediaFile.MediaFileType mediaFileType, final int position) {
        switch (position) {
            case AppUtils.SHOWTYPE_IMAGE:
                return MediaFile.isImageFileType(mediaFileType.fileType);
            case AppUtils.SHOWTYPE_VIDEO:
                return MediaFile.isVideoFileType(mediaFileType.fileType);
            case AppUtils.SHOWTYPE_VOICE:
                return MediaFile.isAudioFileType(mediaFileType.fileType);
            case AppUtils.SHOWTYPE_FILE:
            case AppUtils.SHOWTYPE_EMOJI:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 微信相册及其他 排序比较器
     */
    Comparator<MyFilesEntity> comparator = (o1, o2) -> Long.compare(o2.fileUpdateTime, o1.fileUpdateTime);

    /**
     * 相册 文件 通过文件名称获取对应的资源
     *
     * @param file_name
     * @return
     */
    public int getFileResourceIcon(final String file_name) {
        try {
            // Takes the text after the last dot, matched case-insensitively, so "Report.PDF" gives
            // the PDF icon; a path with no dot is compared whole, and in "/a.b/file" the dot in
            // the folder gives "b/file", both falling to the default icon, as does a null name via
            // the caught exception.
            final String fileType = file_name.substring(file_name.lastIndexOf(".") + 1);
            if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
                return R.mipmap.file_docticon;
            } else if (fileType.equalsIgnoreCase("pdf")) {
                return R.mipmap.file_pdficon;
            } else if (fileType.equalsIgnoreCase("txt")) {
                return R.mipmap.file_txticon;
            } else if (fileType.equalsIgnoreCase("zip") || fileType.equalsIgnoreCase("rar")) {
                return R.mipmap.file_zipicon;
            }
        } catch (Exception e) {
        }
        return R.mipmap.file_defaulticon;
    }

    /**
     * 得到指定目录下好友的文件夹名称(名称长度为32)
     */
    private List<String> getFriendFileName(String filePath) {
        // Always returns a list, never null: a missing or unreadable folder gives an empty one.
        List<String> list = new ArrayList<String>();
        File f = new File(filePath);
        if (f.exists()) {
            File[] files = f.listFiles();
            // 先判断目录是否为空，否则会报空指针
            if (null == files || files.length == 0) {
                return list;
            } else {
                for (File file : files) {
                    String name = file.getName();
                    // Only direct children whose name is exactly 32 characters are kept, whether
                    // they are folders or files.
                    if (name.length() == 32) {
                        list.add(name);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 递归扫描指定目录下的文件
     *
     * @param url,list
     */
    private void searchWeiXinImageAndVideoListFile(String url, List<File> list) {
        // Depth-first walk that appends every regular file below url; a url naming a file rather
        // than a folder yields nothing, because listFiles returns null for it.
        try {
            File f = new File(url);
            if (!f.exists()) {
                return;
            }
            File[] files = f.listFiles();
            // 先判断目录是否为空，否则会报空指针
            if (files != null && files.length > 0) {
                // An exception inside a subfolder is caught by that nested call, so its siblings
                // are still walked.
                for (File file : files) {
                    if (file.isDirectory()) {
                        searchWeiXinImageAndVideoListFile(file.getAbsolutePath(), list);
                    } else {
                        if (file.exists() && file.isFile()) {
                            list.add(file);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 扫描 微信得 或者 QQ 的 指定路径下面得文件
     *
     * @param url
     * @param wx_mem_path
     */
    private void searchFileForPath(final String url, final List<String> wx_mem_path) {
        // Same walk as searchWeiXinImageAndVideoListFile but collects absolute path strings, which
        // titleDataCallBack sums and beginCleanWeXtitleData deletes.
        try {
            final File f = new File(url);
            if (!f.exists()) {
                return;
            }
            final File[] files = f.listFiles();
            // 先判断目录是否为空，否则会报空指针
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        searchFileForPath(file.getAbsolutePath(), wx_mem_path);
                    } else {
                        if (file.exists() && file.isFile()) {
                            wx_mem_path.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
