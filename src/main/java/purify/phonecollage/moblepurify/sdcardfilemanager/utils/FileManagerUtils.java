/*
 * Static helpers for a file manager and cleaner. They classify names by extension for icons,
 * cleanup categories and yes/no checks, build MediaStore selection strings for each FileType, fill
 * FileInfo records from File objects, split path strings, load icons from APK archives, and ask
 * the system to stop other apps' background processes. Icon lookup takes a bare extension such as
 * "mp3", as returned by getExtFromFilename. getFileType and the fileIsApk, isLogFile and isTmpFile
 * checks test the end of a whole path instead. Nothing here keeps state between calls.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class FileManagerUtils {

    //清理的分类和类型
    public final static int sys_file_cache = 0;
    public final static int sys_temp_file = 1;
    public final static int no_use_apk = 2;
    public final static int system_log_file = 3;
    /**
     * getFileType only ever returns the codes 0 to 3 or -1, so allappcachefile and sys_big_file
     * are never produced by this class.
     */
    public final static int allappcachefile = 4;
    public final static int sys_big_file = 5;

    public static boolean FILELISTISEDIT = false;

    /**
     * 10 * 1024 * 1024 = 10,485,760, that is 10 MiB expressed in bytes.
     */
    public static final long BIG_FILE = 10 * 1024 * 1024;
    /**
     * isNormalFile compares whole path strings against this value with equals, so the prefix and
     * separators must match exactly.
     */
    private static final String ANDROID_SECURE = WeiXinPathUtils.SDCARDBASE + ".android_secure";
    public static String sZipFileMimeType = "application/zip";
    /**
     * Holds five types, while getDocMimeType returns seven; buildDocSelection reads the list, not
     * this set.
     */
    public static HashSet<String> sDocMimeTypesSet = new HashSet<String>() {
        {
            add("text/plain");
            add("text/html");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.ms-excel");
        }
    };

    /**
     * Matching ignores case, so "PNG" and "png" both give default_image; an empty or null
     * extension and any unlisted one fall through to file_defaulticon.
     */
    public static int getResourceForFileType(String types) {
        if (TextUtils.isEmpty(types)) {
            return R.mipmap.file_defaulticon;
        }
        if ("mp3".equalsIgnoreCase(types) || "aac".equalsIgnoreCase(types)) {
            return R.mipmap.default_music;
        }
        // This check runs before the image check, and mp3 and aac are handled first, so those two
        // never reach isVideoForEnd.
        if (FileManagerUtils.isVideoForEnd(types)) {
            return R.mipmap.videocleanicon;
        }
        if ("jpg".equalsIgnoreCase(types) || "jpeg".equalsIgnoreCase(types) || "gif".equalsIgnoreCase(types)
                || "png".equalsIgnoreCase(types) || "wbmp".equalsIgnoreCase(types) || "bmp".equalsIgnoreCase(types)) {
            return R.mipmap.default_image;
        }
        if ("txt".equalsIgnoreCase(types)) {
            return R.mipmap.file_txticon;
        }
        if ("xls".equalsIgnoreCase(types) || "xlsx".equalsIgnoreCase(types)) {
            return R.mipmap.default_xls;
        }
        if ("doc".equalsIgnoreCase(types) || "docx".equalsIgnoreCase(types)) {
            return R.mipmap.file_docticon;
        }
        if ("log".equalsIgnoreCase(types)
                || "xml".equalsIgnoreCase(types)
                || "ini".equalsIgnoreCase(types)
                || "lrc".equalsIgnoreCase(types)
                || "epub".equalsIgnoreCase(types)
                || "ppt".equalsIgnoreCase(types) || "pptx".equalsIgnoreCase(types)) {
            return R.mipmap.file_defaulticon;
        }
        if ("pdf".equalsIgnoreCase(types)) {
            return R.mipmap.file_pdficon;
        }
        if ("apk".equalsIgnoreCase(types)) {
            return R.mipmap.default_apks;
        }
        if ("zip".equalsIgnoreCase(types) || "rar".equalsIgnoreCase(types)) {
            return R.mipmap.file_zipicon;
        }
        return R.mipmap.file_defaulticon;
    }


    /**
     * Returns true for wma, wav and mid as well as mp4, wmv, m4v, 3gpp, 3g2 and asf, ignoring
     * case; empty or null input gives false.
     */
    public static boolean isVideoForEnd(String mTypes) {
        if (TextUtils.isEmpty(mTypes)) {
            return false;
        }
        if ("wma".equalsIgnoreCase(mTypes)) {
            return true;
        }
        if ("wav".equalsIgnoreCase(mTypes)) {
            return true;
        }
        if ("mid".equalsIgnoreCase(mTypes)) {
            return true;
        }
        if ("mp4".equalsIgnoreCase(mTypes) || "wmv".equalsIgnoreCase(mTypes) || "m4v".equalsIgnoreCase(mTypes) || "3gpp".equalsIgnoreCase(mTypes) || "3g2".equalsIgnoreCase(mTypes) || "asf".equalsIgnoreCase(mTypes)) {
            return true;
        }
        return false;
    }

    /**
     * Only APK, DOC, DOWNLOAD and ZIP have a selection in getBuildSelection; IMAGES, VIDEOS and
     * AUDIOS yield null there.
     */
    public enum FileType implements Serializable {
        IMAGES,
        VIDEOS,
        AUDIOS,
        DOC,
        APK,
        DOWNLOAD,
        ZIP
    }

    /**
     * Returns a SQL WHERE fragment for a MediaStore files query, or null for types without a rule;
     * the APK and DOWNLOAD rules match on the data path, DOC and ZIP on the MIME type column.
     */
    static public String getBuildSelection(FileType type) {
        switch (type) {
            case APK:
                return MediaStore.Files.FileColumns.DATA + " LIKE '%.apk'";
            case DOC:
                return buildDocSelection();
            case DOWNLOAD:
                return MediaStore.Files.FileColumns.DATA + " LIKE '%/Download/%'";
            case ZIP:
                return "(" + MediaStore.Files.FileColumns.MIME_TYPE + " == '" + sZipFileMimeType + "')";
            default:
                return null;
        }
    }

    /**
     * Joins one equality clause per MIME type with OR, then cuts after the last ")" to drop the
     * trailing " OR ".
     */
    static private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        for (String type : getDocMimeType()) {
            selection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + type + "') OR ");
        }

        // With two types the builder holds "(t=='text/plain') OR (t=='text/html') OR "; cutting
        // after the last ")" leaves "(t=='text/plain') OR (t=='text/html')".
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /**
     * Builds a fresh seven-entry list on each call, so callers may change it without affecting
     * later calls.
     */
    static public List<String> getDocMimeType() {
        List<String> mList = new ArrayList<>();
        mList.add("text/plain");
        mList.add("text/html");
        mList.add("application/pdf");
        mList.add("application/epub");
        mList.add("application/msword");
        mList.add("application/vnd.ms-excel");
        mList.add("application/vnd.ms-powerpoint");
        return mList;
    }

    /**
     * rename a file or directory to a new path
     *
     * @param oldPath old file or directory
     * @param newPath new file or directory
     * @return success True,or False
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // Failure is reported only by the false return; no exception says why the rename did not
        // happen.
        return oldFile.renameTo(newFile);
    }

    /**
     * buid a full xx/xx/xx/xx path
     *
     * @param filePath String
     * @param fileName String
     * @return the directory path joined with the file name
     */
    public static String makePath(String filePath, String fileName) {
        // "a/b" with "c" gives "a/b/c", and "a/b/" with "c" also gives "a/b/c"; a null filePath
        // throws NullPointerException.
        return filePath.endsWith(File.separator) ? filePath + fileName
                : filePath + File.separator + fileName;
    }

    /**
     * get Sdcard directory
     *
     * @return
     */
    public static String getSdDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 判断是不是.android_secure路径,是则返回false
     *
     * @param path
     * @return
     */
    public static boolean isNormalFile(String path) {
        // A null path throws NullPointerException; a path differing only by a trailing separator
        // is treated as normal.
        if (path.equals(ANDROID_SECURE)) {
            return false;
        }

        return true;
    }

    /**
     * Fills the caller's FileInfo in place and leaves fileSize and fileUpdateTime untouched.
     */
    public static void setFileInfo(File f, String filePath, FileInfo fileInfo) {
        fileInfo.canRead = f.canRead();
        fileInfo.canWrite = f.canWrite();
        fileInfo.isHidden = f.isHidden();
        //返回路径中最后一个/之后的文件名,路径中没有/则返回为空
        fileInfo.fileName = FileManagerUtils.getNameFromFilepath(filePath);
        fileInfo.isDir = f.isDirectory();
        fileInfo.filePath = filePath;
        // The suffix comes from the derived name, so a path with no "/" gives an empty name and
        // therefore an empty suffix.
        fileInfo.fileSuffix = FileManagerUtils.getExtFromFilename(fileInfo.fileName);
    }

    /**
     * Returns null for a missing path; unlike the File-based builders it sets neither fileSuffix
     * nor fileUpdateTime.
     */
    public static FileInfo getFileInfo(String fileAbsolutePath) {
        FileInfo lFileInfo = new FileInfo();
        File f = new File(fileAbsolutePath);
        if (!f.exists()) {
            return null;
        }
        lFileInfo.canRead = f.canRead();
        lFileInfo.canWrite = f.canWrite();
        lFileInfo.isHidden = f.isHidden();
        //返回路径中最后一个/之后的文件名,路径中没有/则返回为空
        lFileInfo.fileName = FileManagerUtils.getNameFromFilepath(fileAbsolutePath);
        lFileInfo.isDir = f.isDirectory();
        lFileInfo.filePath = fileAbsolutePath;
        lFileInfo.fileSize = f.length();
        return lFileInfo;
    }

    public static String formatDateString(Context context, long time) {
        // Both formats follow the device's locale and user settings, and the result is the date,
        // one space, then the time.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        return ((dateFormat.format(date) + " ")
                + timeFormat.format(date));
    }

    /**
     * Flags, hidden state and modification time come from pathFile, while name and path come from
     * originFile; the two are built from the same path in getFileInfo.
     */
    private static FileInfo setFileMessage(File pathFile, File originFile) {
        String fileName = originFile.getName();
        FileInfo lFileInfo = new FileInfo();
        lFileInfo.canRead = pathFile.canRead();
        lFileInfo.canWrite = pathFile.canWrite();
        lFileInfo.fileName = fileName;
        lFileInfo.isHidden = pathFile.isHidden();
        lFileInfo.isDir = pathFile.isDirectory();
        lFileInfo.filePath = originFile.getPath();
        // Uses the application instance rather than a caller context; File.lastModified gives 0
        // for a missing file, which formats as the epoch.
        lFileInfo.fileUpdateTime = formatDateString(MyApplication.getInstance(), pathFile.lastModified());
        lFileInfo.fileSuffix = FileManagerUtils.getExtFromFilename(lFileInfo.fileName);
        return lFileInfo;
    }

    /**
     * Any name starting with "." returns null whatever showHidden says; showHidden only decides
     * whether hidden children are counted.
     */
    public static FileInfo getFileInfo(File f, boolean showHidden) {

        String filePath = f.getPath();
        File pathFile = new File(filePath);

        //跳过以.开头的文件（隐藏文件）
        if (pathFile.getName().startsWith(".")) {
            return null;
        }

        FileInfo lFileInfo = setFileMessage(pathFile, f);


        if (lFileInfo.isDir) {
            File[] fList = pathFile.listFiles();
            int dirNu = 0;
            int fileNu = 0;
            // listFiles returns null for an unreadable directory, which leaves both counts at zero
            // rather than failing.
            if (fList != null && fList.length > 0) {
                int fLength = fList.length;
                for (int fSum = 0; fSum < fLength; fSum++) {
                    File e = fList[fSum];
                    // The empty branch skips a hidden child when hidden files are not shown; for
                    // example 2 folders, 3 files and 1 hidden file give dirNumber 2 and fileNumber
                    // 3.
                    if (!showHidden && e.isHidden()) {

                    } else {
                        // A child whose absolute path equals the .android_secure path is left out
                        // of both counts.
                        if (isNormalFile(e.getAbsolutePath())) {
                            if (e.isDirectory()) {
                                dirNu++;
                            } else {
                                fileNu++;
                            }
                        }
                    }

                }
            }

            lFileInfo.dirNumber = dirNu;
            lFileInfo.fileNumber = fileNu;

        } else {
            // Only non-directories get a size; for a directory fileSize keeps its default.
            lFileInfo.fileSize = pathFile.length();
        }
        return lFileInfo;
    }

    /**
     * get the file object.
     *
     * @param f
     * @param filter
     * @return
     */
    public static FileInfo getFileInfo(File f, FilenameFilter filter, boolean showHidden) {
        // No hidden-name check is made on f itself, unlike the two-argument overload, and
        // fileSuffix and fileUpdateTime are left unset.
        FileInfo lFileInfo = new FileInfo();
        String filePath = f.getPath();
        File pathFile = new File(filePath);
        lFileInfo.canRead = pathFile.canRead();
        lFileInfo.canWrite = pathFile.canWrite();
        lFileInfo.isHidden = pathFile.isHidden();
        lFileInfo.fileName = f.getName();
        lFileInfo.isDir = pathFile.isDirectory();
        lFileInfo.filePath = filePath;

        if (lFileInfo.isDir) {
            File[] fList = pathFile.listFiles();
            // Unlike the two-argument overload, an unlistable directory makes the whole result
            // null rather than a zero count; the filter argument is never applied.
            if (fList == null) {
                return null;
            }
            int fSum = 0;
            for (File e : fList) {
                if (!showHidden && e.isHidden()) {
                    continue;
                }
                if (isNormalFile(e.getAbsolutePath())) {
                    fSum++;
                }
            }
            // count holds directories and files together, where the other overload splits them
            // into dirNumber and fileNumber.
            lFileInfo.count = fSum;

        } else {
            lFileInfo.fileSize = pathFile.length();
        }
        return lFileInfo;
    }

    /**
     * Returns null when the archive cannot be parsed or when loading the icon runs out of memory.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pkManager = context.getPackageManager();
        PackageInfo packageInfo = pkManager.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The archive is not installed, so both source paths are pointed at the file itself,
            // letting loadIcon read the icon from that archive's resources.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                return appInfo.loadIcon(pkManager);
            } catch (OutOfMemoryError e) {
                Log.e("ApkIcon", "oom_error== " + e.toString());
            }
        }
        return null;
    }

    public static String getExtFromFilename(String filename) {
        try {
            if (!TextUtils.isEmpty(filename)) {
                int lastIndexPoint = filename.lastIndexOf(".");
                // "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc"; with no dot, lastIndexOf is
                // -1, so "README" comes back whole as "README".
                return filename.substring(lastIndexPoint + 1);
            } else {
                return "";
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return "";
    }


    /**
     * "a.tar.gz" gives "a.tar", but a name with no dot gives "" rather than the name; a null
     * filename throws NullPointerException.
     */
    public static String getNameFromFilename(String filename) {
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(0, dotPosition);
        }
        return "";
    }


    /**
     * get the path of the file named by a parameter
     *
     * @param filePath the path of file
     * @return path of file
     */
    public static String getPathFromFilepath(String filePath) {
        // Splits on "/" only: "/sdcard/a.txt" gives "/sdcard", "/a" gives "" and "a.txt" gives "".
        int pos = filePath.lastIndexOf('/');
        if (pos != -1) {
            return filePath.substring(0, pos);
        }
        return "";
    }

    public static String getNameFromFilepath(String filePath) {
        // "/sdcard/a.txt" gives "a.txt", while a path ending in "/" or holding no "/" gives "".
        int pos = filePath.lastIndexOf('/');
        if (pos != -1) {
            return filePath.substring(pos + 1);
        }
        return "";
    }


    /**
     * 结束其他应用的后台进程
     *
     * @param context
     */
    public static void killAll(final Activity context) {

        try {
            // A new pool is created on each call and shut down once its task ends; the work runs
            // off the calling thread, so this method returns before any process is stopped.
            ExecutorService executorService = Executors.newFixedThreadPool(3);
            executorService.execute((() -> {
                try {
                    // Runs on the pool thread; any exception in the loop, including a missing
                    // permission for killBackgroundProcesses, is caught and dropped silently.
                    String myPackName = MyApplication.getInstance().getPackageName();
                    ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
                    // Whole processes are skipped when their name contains "com.android.system",
                    // the own package name or "push", or when they are this process.
                    for (ActivityManager.RunningAppProcessInfo pInfo : run) {
                        if (pInfo.processName.contains("com.android.system")) {
                            continue;
                        }
                        if (pInfo.pid == android.os.Process.myPid()) {
                            continue;
                        }

                        if (pInfo.processName.contains(myPackName)) {
                            continue;
                        }
                        if (pInfo.processName.contains("push")) {
                            continue;
                        }

                        // A surviving process may host several packages; each is stopped on its
                        // own, again sparing the own package and names containing "push".
                        String[] pkgList = pInfo.pkgList;
                        if (pkgList != null && pkgList.length > 0) {
                            for (String pkg : pkgList) {
                                if (!TextUtils.isEmpty(pkg)) {
                                    if (!myPackName.equals(pkg) && !pkg.contains("push")) {
                                        am.killBackgroundProcesses(pkg);
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }));
            executorService.shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回文件的类型：0：缓存文件  1：临时文件  2：apk  3：log   -1：其它
     *
     * @param filePath
     * @return
     */
    public static int getFileType(String filePath) {
        // A null filePath throws inside the try and so yields -1.
        try {
            // Checks run in this order and match case-sensitively, so "a.log" gives
            // system_log_file but "A.LOG" gives -1, and "x.dir" gives sys_file_cache.
            if (filePath.endsWith(".log")) {
                return FileManagerUtils.system_log_file;
            } else if (filePath.endsWith(".tmp") || filePath.endsWith(".temp")) {
                return FileManagerUtils.sys_temp_file;
            } else if (filePath.endsWith(".apk")) {
                return FileManagerUtils.no_use_apk;
            } else if (filePath.endsWith(".dir") || filePath.endsWith(".cache")) {
                return FileManagerUtils.sys_file_cache;
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * file is apk
     */
    public static boolean fileIsApk(String filePath) {
        // Case-sensitive: "a.apk" is true, "a.APK" is false; null or empty is false.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath.endsWith(".apk");
        }
        return false;
    }

    /**
     * file is log
     */
    public static boolean isLogFile(String filePath) {
        // Case-sensitive suffix test on the whole path; null or empty gives false.
        if (!TextUtils.isEmpty(filePath)) {
            return filePath.endsWith(".log");
        }
        return false;
    }


    public static boolean isTmpFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Uses the same two suffixes as getFileType's temp branch, so both agree on which paths
        // are temporary.
        return (filePath.endsWith(".tmp") || filePath.endsWith(".temp"));
    }


    /**
     * 获得文件名从文件路径
     *
     * @param file
     * @return
     */
    public static String getFileName(final File file) {
        // Null maps to null; otherwise the name is taken from the File's path string.
        if (file == null) return null;
        return getFileName(file.getPath());
    }

    /**
     * 获得文件名从文件路径
     *
     * @param filePath
     * @return
     */
    public static String getFileName(final String filePath) {
        // Null, empty or all-blank input is returned unchanged rather than turned into "".
        if (isSpace(filePath)) return filePath;
        // Splits on the platform separator; with none, the whole string is the name, so "a.txt"
        // gives "a.txt", unlike getNameFromFilepath, which gives "".
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }


    public static boolean isSpace(final String s) {
        // null, "" and "   " are all blank, since trim removes the spaces before the length test.
        return s == null || s.trim().length() == 0;
    }
}
