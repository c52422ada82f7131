/*
 * Keeps the running Application in a static field for global access. On creation it picks a random
 * starting value for the first cleanup figure and records the package's first install time through
 * ShearUtils.
 */
package purify.phonecollage.moblepurify.applications;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.Random;

import purify.phonecollage.moblepurify.utils.ShearUtils;

public class MyApplication extends Application {
    private static MyApplication mMyApplication;
    public int firstCleanData=85;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApplication = this;

        firstCleanData = getRandomNumber(39, 95);

        //保存首次安装时间
        saveFirstInstalltime();
    }

    /**
     * Null until onCreate has run, so callers must not use it before the application starts.
     */
    public static MyApplication getInstance() {
        return mMyApplication;
    }

    /**
     * 首次清理垃圾获取的数据
     */
    private int getRandomNumber(int start, int end) {
        Random random = new Random();
        // The bounds 39 and 95 give a span of 57: nextInt(95) yields 0 to 94, mod 57 maps that to
        // 0 to 56, and adding 39 gives 39 to 95; for example 60 becomes 3, then 42.
        return random.nextInt(end) % (end - start + 1) + start;
    }

    /**
     * 保存首次安装时间
     */
    private void saveFirstInstalltime() {
        // The package info is looked up only while the stored time reads -1, and a lookup failure
        // is printed with nothing saved.
        if (-1 == ShearUtils.getShearUtils().getFirstInstallTime()) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                ShearUtils.getShearUtils().saveFirstInstallTime(packageInfo.firstInstallTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
