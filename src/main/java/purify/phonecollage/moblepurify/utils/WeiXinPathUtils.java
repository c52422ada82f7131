/*
 * Builds fixed external-storage paths where WeChat and QQ keep caches, logs, media and downloads,
 * for the cleaning and file screens to scan. It also offers two helpers: a byte-count formatter
 * with B, KB, MB and GB units, and a check whether the WeChat package is installed. All paths are
 * string constants built from the external storage root when the class loads.
 */
package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.text.DecimalFormat;
import java.util.List;

public class WeiXinPathUtils {

    public static final String SDBASEPATH = "/Android/data/";
    public static final String WXPACKAGENAME = "com.tencent.mm";
    /**
     * Read once at class load, so a later change of the storage root is not picked up.
     */
    public static final String SDCARDBASE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Ends with a slash, so constants that append "/MicroMsg/" get a double slash, which
     * java.io.File collapses to one separator.
     */
    public static final String LAJITWOPATH = SDCARDBASE + "/tencent/";

    /**
     * WeChat's app-specific directory under Android/data on external storage.
     */
    public static final String WXLAJBASENAME = SDCARDBASE + SDBASEPATH + WXPACKAGENAME + "/MicroMsg/";
    public static final String WXLAJTWOBASENAME = LAJITWOPATH + "/MicroMsg/";
    public static final String FRIENDCACHEFILE = SDCARDBASE + "/Android/data/com.tencent.mm/cache";
    public static final String WEIXINLAJICRASH = WXLAJBASENAME + "crash";
    public static final String WEIXINLAJIXLOG = WXLAJBASENAME + "xlog";
    public static final String WEIXINLAJIWXACACHE = WXLAJBASENAME + "wxacache";
    public static final String WEIXINLAJIWEBNETFILE = WXLAJBASENAME + "WebNetFile";
    public static final String WEIXINLAJICHECKRESUPDATE = WXLAJBASENAME + "CheckResUpdate";
    public static final String WEIXINLAJIFAILMSGFILECACHE = WXLAJBASENAME + "FailMsgFileCache";
    public static final String WEIXINLAJIMAPSDKLOGS = WXLAJBASENAME + "mapsdk/tencentmapsdk/com.tencent.mm/logs";
    public static final String WEIXINLAJIVUSERICON = WXLAJBASENAME + "vusericon";
    public static final String WEIXINLAJICDNTEMP = WXLAJBASENAME + "CDNTemp";
    public static final String WEIXINLAJISQLTRACE = LAJITWOPATH + "/MicroMsg/SQLTrace";
    public static final String WEIXINLAJICRASHTWO = LAJITWOPATH + "/MicroMsg/crash";
    public static final String WEIXINLAJIWXVIDEOTMP = LAJITWOPATH + "/MicroMsg/wxvideotmp";
    /**
     * Same string as EMOJIFILEPATH below.
     */
    public static final String TENCENTPATHMAIN = LAJITWOPATH + "MicroMsg/";
    public static final String WEIXINLAJIAMSCACHE = LAJITWOPATH + "ams/cache";

    public static final String WEIXINIMAGEANDVIDEOFILE = LAJITWOPATH + "MicroMsg/WeiXin/";
    public static final String WEIXINIMAGEANDVIDEOTWOPATH = SDCARDBASE + "/Pictures/WeiXin";
    public static final String WEIXINIMAGEPATH = SDCARDBASE + "/com.tencent.mm/images/";
    public static final String WEIXINIMAGEPATHTWO = SDCARDBASE + "/Android/data/com.tencent.mm";


    /**
     * QQ files sit under the same tencent folder as the second WeChat root.
     */
    private static final String QQBASEPATH = LAJITWOPATH + "MobileQQ/";
    public static final String QQLAJONE = QQBASEPATH + "log/";
    public static final String QQLAJTWO = QQBASEPATH + "doodle_template/";


    public static final String EMOJIFILEPATH = LAJITWOPATH + "MicroMsg/";
    public static final String WEIXINJIESHOUFILE = LAJITWOPATH + "MicroMsg/Download/";
    public static final String WEIXINJIESHOUFILE2 = SDCARDBASE + "/Download/WeiXin/";
    public static final String QQIMAGEANDVIDEOTWOPATH = SDCARDBASE + "/Pictures/QQ";

    /**
     * byte(字节)根据长度转成kb(千字节)、MB(兆字节)和GB(吉字节)
     */
    public static String byteToStringUnit(long bytes) {
        // Divides by the largest power of 1024 the value reaches and formats with one decimal:
        // 1536 gives 1.5KB, 5 gives 5B, and 0 or any negative gives 0B. Rounding can reach the
        // next unit's boundary, so 1048575 bytes is 1023.999 KB and prints 1024.0KB.
        StringBuilder sb = new StringBuilder();
        DecimalFormat format = new DecimalFormat("###.0");
        // The int product 1073741824 still fits in int, so the comparison with the long is exact.
        if (bytes >= 1024 * 1024 * 1024) {    // GB（1024 * 1024 * 1024）
            sb.append(format.format(bytes / (1024D * 1024D * 1024D)));
            sb.append("GB");
        } else if (bytes >= 1024 * 1024) {    // MB（1024 * 1024）
            sb.append(format.format(bytes / (1024D * 1024D)));
            sb.append("MB");
        } else if (bytes >= 1024) {    // KB（1024）
            sb.append(format.format(bytes / 1024D));
            sb.append("KB");
        } else if (bytes < 1024) {
            if (bytes <= 0) {
                sb.append("0B");
            } else {
                sb.append(bytes);
                sb.append("B");
            }
        }
        return sb.toString();
    }

    /**
     * Scans every installed package for WeChat's name; from API 30 the list only holds packages
     * visible to this app under package visibility rules.
     */
    public static boolean hasWxApp(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        //获取手机已安装应用的程序信息
        List<PackageInfo> list = manager.getInstalledPackages(0);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo inf = list.get(i);
                if ("com.tencent.mm".equals(inf.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
