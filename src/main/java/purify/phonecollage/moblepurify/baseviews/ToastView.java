/*
 * A lazily created single instance that shows short toasts through the application context, so
 * callers need no Activity.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.widget.Toast;

import purify.phonecollage.moblepurify.applications.MyApplication;

public class ToastView {
    private ToastView() {

    }
    private static ToastView mToastView;
    public static ToastView getInstance() {
        if(mToastView == null) {
            mToastView = new ToastView();
        }
        return mToastView;
    }

    public void showUtilsToast(String tag) {
        // Relies on MyApplication.getInstance being set, which needs the application's onCreate to
        // have run.
        Toast.makeText(MyApplication.getInstance(), tag, Toast.LENGTH_SHORT).show();
    }

    public void showUtilsToast(int tag) {
        // This overload takes a string resource id, not a number to display.
        Toast.makeText(MyApplication.getInstance(), tag, Toast.LENGTH_SHORT).show();
    }

}
