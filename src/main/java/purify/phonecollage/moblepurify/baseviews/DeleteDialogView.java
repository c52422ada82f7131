/*
 * A confirmation dialog with a transparent status bar that hands the user's delete choice back to
 * its caller through the DeleteBack callback.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class DeleteDialogView extends Dialog {
    private final DeleteBack mDeleteBack;
    private Activity activity;


    public DeleteDialogView(Activity activity, DeleteBack mDeleteBack) {
        super(activity, R.style.dialog_styel);

        this.activity = activity;
        this.mDeleteBack = mDeleteBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.dialog_delete_layout);

        // Both buttons do nothing when no callback was passed, and cancel closes the dialog
        // without calling it.
        findViewById(R.id.buttonCancel).setOnClickListener(view -> {
            if(mDeleteBack!=null){
                dismiss();
            }
        });

        findViewById(R.id.buttonDelete).setOnClickListener(view -> {
            if(mDeleteBack!=null){
                // The callback runs before dismiss, so the dialog is still showing while the
                // deletion happens.
                mDeleteBack.onDelete();
                dismiss();
            }
        });

    }


    /**
     * Implemented by the caller to perform the deletion once the user confirms.
     */
    public interface DeleteBack {
        void onDelete();
    }

}
