/*
 * Builds the list of user-installed apps on a background thread and hands it to an
 * IAppDataCallBack. It asks the PackageManager for launcher activities and sorts them by label.
 * For each one it drops entries with no package, this app's own package and system apps, reads the
 * icon, install and update times and APK size, and fills an AppEntity. The finished list is sorted
 * with AppEntity.compareTo before the callback gets it. The size callback only logs the values it
 * receives.
 */
package purify.phonecollage.moblepurify.appcleandata;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.utils.AppSizeUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class CleanAppBackData implements AppSizeUtils.OnBackListent {

    private final IAppDataCallBack mIAppDataCallBack;
    /**
     * One worker thread, so repeated loadOtherAppList calls run one after another off the calling
     * thread.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private PackageManager mPackageManager = MyApplication.getInstance().getPackageManager();
    private final SimpleDateFormat formatter;

    public CleanAppBackData(IAppDataCallBack iAppDataCallBack) {
        this.mIAppDataCallBack = iAppDataCallBack;
        // Formats times as year, month and day with Chinese unit characters; it is used only on
        // the executor thread.
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
    }

    /**
     * Returns at once; the callback later runs on the executor thread, not the main thread, so UI
     * work there has to be posted back.
     */
    public void loadOtherAppList(final Context context) {
        mExecutorService.execute(() -> {
            try {
                String packLocal = context.getPackageName();
                List<AppEntity> list = new ArrayList<>();
                // A MAIN plus LAUNCHER query returns one ResolveInfo per launcher activity, which
                // limits the list to apps shown in the launcher.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                if (null == mPackageManager) mPackageManager = MyApplication.getInstance().getPackageManager();
                List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(mainIntent, 0);//用这个方法把应用都获取
                if (resolveInfos.size() > 0) {
                    // Sorts by display label first; Collections.sort is stable, so apps that
                    // compare equal in the later sort keep this label order.
                    Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(mPackageManager));

                    for (ResolveInfo resolveInfo : resolveInfos) {
                        if (null == resolveInfo) continue;
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (null == activityInfo) {
                            continue;
                        }
                        String apkName = activityInfo.packageName;
                        if (TextUtils.isEmpty(apkName)) continue;
                        // Leaves out the app running this code.
                        if (packLocal.equals(apkName)) continue;

                        // Throws NameNotFoundException if the package has gone since the query;
                        // the outer catch then ends the whole load with no callback.
                        ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(apkName, 0);
                        if (isSystemapp(applicationInfo)) continue;//再排除系统安装的app

                        Drawable iconDrawable = applicationInfo.loadIcon(mPackageManager);//icon
                        PackageInfo packageInfo = mPackageManager.getPackageInfo(apkName, 0);//拿到更新的时间

                        // Falls back to the bundled default icon when the package gives none.
                        if (null == iconDrawable)
                            iconDrawable = ContextCompat.getDrawable(context, R.mipmap.def_appicon);

                        // Its length is the base APK's size in bytes, which is 0 if the file does
                        // not exist.
                        File sourceDir = new File(applicationInfo.publicSourceDir);

                        AppEntity info = new AppEntity();

                        // Without package info the entity keeps null name and strings and zero
                        // times and size, but it is still added.
                        if (null != packageInfo) {
                            long firstInstallTime = packageInfo.firstInstallTime;
                            long lastUpdateTime = packageInfo.lastUpdateTime;
                            long size = sourceDir.length();
                            info.packageName = apkName;
                            info.appName = applicationInfo.loadLabel(mPackageManager).toString();
                            info.firstInstallTime = firstInstallTime;
                            info.lastUpdateTime = lastUpdateTime;
                            info.showFirstInstallTime = formatter.format(firstInstallTime);
                            info.showLastUpdateTime = formatter.format(lastUpdateTime);
                            info.appSize = size;
                            info.showAppSize = WeiXinPathUtils.byteToStringUnit(size);
                        }

                        if (null != iconDrawable) info.mAppIcon = drawableToBitmap(iconDrawable);
                        list.add(info);
                    }
                }
                // systemApp and adapterShowType are never set here, so every entity compares with
                // 0 and the default show type 1.
                Collections.sort(list);
                if(null!=mIAppDataCallBack)  mIAppDataCallBack.callBackListData(list);

            } catch (Exception e) {
                // Any failure drops the whole list; only the message is logged and the callback is
                // not called.
                Log.e("appclean:", "e== " + e.getMessage());
            }
        });
    }

    private boolean isSystemapp(ApplicationInfo appInfo) {
        // Treats an app as a system app when its FLAG_SYSTEM bit is set.
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
    }

    /**
     * Renders the drawable at its intrinsic size. Non-opaque drawables get ARGB_8888 to keep
     * alpha, and opaque ones get RGB_565 at 2 bytes per pixel. A drawable with no intrinsic size
     * reports -1, which makes createBitmap throw.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawables paint into their bounds, so without setting them nothing is drawn on the
        // canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Receives cache, data and code sizes and only logs them.
     */
    @Override
    public void backData(long cacheSize, long dataSize, long codeSize) {
        Log.e("appclean", "cacheSize= " + cacheSize);
        Log.e("appclean", "dataSize= " + dataSize);
        Log.e("appclean", "codeSize= " + codeSize);
    }
}
