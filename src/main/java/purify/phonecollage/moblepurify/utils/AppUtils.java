/*
 * Holds shared constants and small window helpers for the app's screens: request codes, item-type
 * and sort keys passed between pages, two mutable static flags that any class can read or change,
 * and methods that make the status bar transparent or read the display size. The two
 * transparencyBar overloads run the same steps on an Activity's or a Dialog's window. Both catch
 * every exception, so a styling failure never reaches the caller. The screen-size helpers query
 * the default display through the window service on each call.
 */
package purify.phonecollage.moblepurify.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AppUtils {
    /**
     * Request code for the storage permission named just below; a permission result must be
     * matched against this same value.
     */
    public static final int REQUESTSDCARDPERMISS = 0;
    public static final String SDCARDPERMISS = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Mutable process-wide flag that starts true; any class can read or change it, so its value is
     * whatever the last writer stored.
     */
    public static boolean SCANNERISLOADING = true;
    public static int adapterSelectType = 1;
    /**
     * Sort keys 1 to 3 for the app list are distinct, so one int can carry the chosen order.
     */
    public static final int appshow_appsize = 3;
    public static final int appshow_firstinstalltime = 1;
    public static final int appshow_lastupdatetime = 2;
    public static final int cleanqqtitle_updatefile = 4;

    public static final int cleanwxtitle_cachelaji = 2;
    public static final int cleanwxtitle_nofile = 1;
    public static final int cleanwxtitle_updatefile = 3;
    //清理页面传递item类型
    public static final int cleanwxtitle_friend = 0;


    public static final int recycle_item_app = 2;
    //回收站item
    public static final int recycle_item_clean = 0;
    /**
     * Recycle bin item types use 0 to 2, separate from the cleaning-page set, so the same number
     * means different things in each set.
     */
    public static final int recycle_item_wx = 1;
    public static boolean FILEEDITMODE = false;
    public static final String STARTFILEITEMKEY = "file_item_key";
    /**
     * Show types 0 to 4 select which kind of file a list displays.
     */
    public static final int SHOWTYPE_IMAGE = 0;
    public static final int SHOWTYPE_VIDEO = 1;
    public static final int SHOWTYPE_VOICE = 2;
    public static final int SHOWTYPE_FILE = 3;
    public static final int SHOWTYPE_EMOJI = 4;

    public static void transparencyBar(Activity activity, boolean showDark) {
        if (activity == null) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            // LIGHT_STATUS_BAR needs API 23 (M), so the full setup runs only from M; older devices
            // get the translucent flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Translucent status must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // Each setSystemUiVisibility call replaces the whole flag set, so the branch below
                // decides the final flags; LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw
                // under the status bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


                if (showDark) {
                    // LIGHT_STATUS_BAR turns the status bar icons dark, for screens with a light
                    // background.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                }
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same steps as the Activity overload, applied to the dialog's own window.
     */
    public static void transparencyBar(Dialog activity, boolean showDark) {
        if (activity == null) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (showDark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                } else {
                    //获取Window.DecorView()
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                }
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Width in pixels as reported by getMetrics for the default display; the context must be able
     * to supply the window service.
     */
    public static int getScreenWidth(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
