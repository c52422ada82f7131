/*
 * Receives package size statistics through the binder stub IPackageStatsObserver and logs the
 * success flag, the cache, data and code sizes and their sum. Nothing is returned or stored, so
 * the result is visible only in the log.
 */
package purify.phonecollage.moblepurify.utils;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.util.Log;

public class PkgSizeObserver extends IPackageStatsObserver.Stub {
    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
        Log.e("devtag", "获取大小返回：" + succeeded);
        // The sizes are read and logged even when succeeded is false.
        long cacheSize = pStats.cacheSize;
        long dataSize = pStats.dataSize;
        long codeSize = pStats.codeSize;
        Log.e("devtag", "总大小---" + (pStats.cacheSize + pStats.dataSize + pStats.codeSize) + "---缓存大小-----" + cacheSize + "--数据大小----" + dataSize + "--应用程序大小---" + codeSize);
    }
}
