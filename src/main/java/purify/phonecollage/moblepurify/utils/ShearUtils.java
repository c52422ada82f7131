/*
 * Wraps one private SharedPreferences file named after the app's package, storing a last-clean
 * time, a first-dialog flag and a first-install time. One instance is created on first access and
 * reused afterwards, and every save goes through apply, which writes asynchronously.
 */
package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.SharedPreferences;

import purify.phonecollage.moblepurify.applications.MyApplication;

public class ShearUtils {
    private static ShearUtils mShearUtils;

    final private String FIRSTSAVETIME = "first_show_dilaog";
    final private String FIRSTINSTALLTIME = "first_install_time";
    final private String CLEANTIME="clean_time";
    private final SharedPreferences sharedPreferences;

    private ShearUtils() {
        // MyApplication.getInstance() must already return the application, so the first
        // getShearUtils call has to come after it is set.
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
    }

    public static ShearUtils getShearUtils() {
        if (mShearUtils == null) {
            mShearUtils = new ShearUtils();
        }
        return mShearUtils;
    }

    public void savePrivTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(CLEANTIME, time);
        editor.apply();
    }

    /**
     * Allows a new clean only once 68 seconds have passed since savePrivTime: saved at 1,000,000
     * ms and checked at 1,060,000 ms gives 60,000 < 68,000, so false; with nothing saved the time
     * is 0 and the result is true.
     */
    public boolean isCanCleanForTime() {
        long time = sharedPreferences.getLong(CLEANTIME, 0);
        long passed = System.currentTimeMillis() - time;
        if (passed < 68 * 1000) {
            return false;
        } else {
            return true;
        }
    }

    public void saveNoShowFirstDialog() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRSTSAVETIME, true);
        editor.apply();
    }

    /**
     * Returns false until saveNoShowFirstDialog has stored true.
     */
    public boolean getIsShowFirstDialog() {
        return sharedPreferences.getBoolean(FIRSTSAVETIME, false);
    }

    public void saveFirstInstallTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(FIRSTINSTALLTIME, time);
        editor.apply();
    }

    /**
     * -1 marks that no install time has been saved yet.
     */
    public long getFirstInstallTime() {
        return sharedPreferences.getLong(FIRSTINSTALLTIME, -1);
    }
}
