package purify.phonecollage.moblepurify.sdcardfilemanager.task.filedata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

/**
 * Shows a file row's icon: images and videos their own thumbnail, apk files their app icon, all
 * others the icon of their type.
 */
public class FileIconHelper {
    private final Context mContext;

    public FileIconHelper(Context context) {
        mContext = context;
    }

    /**
     * Every branch goes through Glide, so a recycled view never keeps a thumbnail request of its
     * previous row.
     */
    public void setIcon(FileInfo fileInfo, ImageView imageView) {
        int typeIcon = FileManagerUtils.getResourceForFileType(fileInfo.fileSuffix);
        if (typeIcon == R.mipmap.default_image || typeIcon == R.mipmap.videocleanicon) {
            // Glide reads the file itself; typeIcon is shown only when that load fails.
            Glide.with(mContext).load(fileInfo.filePath).error(typeIcon).into(imageView);
        } else if (typeIcon == R.mipmap.default_apks) {
            // The APK is parsed on the calling thread on every bind; a null result, also after an
            // out-of-memory error, falls back to the type icon.
            Drawable apkIcon = FileManagerUtils.getApkIcon(mContext, fileInfo.filePath);
            if (apkIcon != null) {
                Glide.with(mContext).load(apkIcon).into(imageView);
            } else {
                Glide.with(mContext).load(typeIcon).into(imageView);
            }
        } else {
            Glide.with(mContext).load(typeIcon).into(imageView);
        }
    }
}
