/*
 * Opens a file path in another app through an ACTION_VIEW intent, with the MIME type chosen from
 * the file extension. When no specific type is found, a dialog lets the user pick text, audio,
 * video or image. That choice feeds the same intent builder as the direct path.
 */
package purify.phonecollage.moblepurify.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import purify.phonecollage.moblepurify.R;

public class OpenFileUtil {
    public static void openFileForFilePath(final Context context, final String str) {
        String mimeType = getMimeType(str);
        if (TextUtils.isEmpty(mimeType) || TextUtils.equals(mimeType, "*/*")) {
            /* 提示用户选择文件打开方式 */
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_select_type);
            builder.setItems(new CharSequence[]{context.getString(R.string.dialog_type_text), context.getString(R.string.dialog_type_audio), context.getString(R.string.dialog_type_video), context.getString(R.string.dialog_type_image)}, (dialog, which) -> {
                        String mimeType1;
                        switch (which) {
                            case 0:
                                mimeType1 = "text/plain";
                                break;
                            case 1:
                                mimeType1 = "audio/*";
                                break;
                            case 2:
                                mimeType1 = "video/*";
                                break;
                            case 3:
                                mimeType1 = "image/*";
                                break;
                            default:
                                mimeType1 = "*/*";
                                break;
                        }
                        openResourceForIntent(context, str, mimeType1);

                    }
            );
            builder.show();
        } else {
            openResourceForIntent(context, str, mimeType);
        }

    }

    private static void openResourceForIntent(final Context context, final String str, final String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a provider declared as the package name plus ".authority",
            // or getUriForFile fails.
            Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName() + ".authority", new File(str));
            intent.setDataAndType(contentUri, mimeType);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(str)), mimeType);
        }
        context.startActivity(intent);
    }

    private static String getMimeType(String str) {
        // The extension is the text after the last dot anywhere in the path, so "a/b.c/file"
        // yields "c/file" as the extension.
        int dotIndex = str.lastIndexOf('.');
        if (dotIndex == -1) {
            return "*/*";
        }
        // Lowercasing makes "IMG.JPG" look up the same entry as "img.jpg".
        String extension = str.substring(dotIndex + 1).toLowerCase();
        String mimeType = MimeUtils.guessMimeTypeFromExtension(extension);
        // "mtz" is set after the lookup, overriding whatever MimeUtils returned for it.
        if (extension.equals("mtz")) {
            mimeType = "application/miui-mtz";
        }
        if (mimeType != null) {
            return mimeType;
        }
        return "*/*";
    }
}
