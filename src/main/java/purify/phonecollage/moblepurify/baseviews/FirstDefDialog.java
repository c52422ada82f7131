/*
 * A first-run dialog that reports through IFirstdialogBack whether the user chose to start or to
 * exit. It ignores the back key and lets the user open the privacy service screen from a link.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import purify.phonecollage.moblepurify.MyPrivateServiceActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.interfaces.IFirstdialogBack;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class FirstDefDialog extends Dialog {
    private Context mContext;
    private final IFirstdialogBack mIFirstdialogBack;

    public FirstDefDialog(Context context, IFirstdialogBack iFirstdialogBack) {
        super(context, R.style.dialog_styel);
        this.mContext = context;
        this.mIFirstdialogBack = iFirstdialogBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.first_dialog_layout);
        // The start button reports true and the exit button reports false, and either one
        // dismisses the dialog even when no callback is set.
        findViewById(R.id.start_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIFirstdialogBack != null) {
                    mIFirstdialogBack.firstCallBack(true);
                }
                dismiss();
            }
        });

        findViewById(R.id.exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIFirstdialogBack != null) {
                    mIFirstdialogBack.firstCallBack(false);
                }
                dismiss();
            }
        });
        //隐私条款
        findViewById(R.id.ystk).setOnClickListener(v -> mContext.startActivity(new Intent(mContext, MyPrivateServiceActivity.class)));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key keeps back from closing the dialog, while other keys get the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
