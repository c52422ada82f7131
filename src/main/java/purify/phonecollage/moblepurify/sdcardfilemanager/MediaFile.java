package purify.phonecollage.moblepurify.sdcardfilemanager;

import purify.phonecollage.moblepurify.utils.MimeUtils;

/**
 * Tells audio, video and image files apart by the MIME type of their extension.
 */
public class MediaFile {
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;

    /**
     * Kind and MIME type of one media file.
     */
    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Returns the media type of the path's extension, or null when it is no audio, video or image.
     */
    public static MediaFileType getFileType(String path) {
        // Only the text after the last dot counts: "clip.backup.mp4" gives "mp4", while
        // "/a.b/file" gives "b/file".
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex < 0) {
            return null;
        }
        // Lower-cased so that "PHOTO.JPG" and "photo.jpg" look up the same extension.
        String mimeType = MimeUtils.guessMimeTypeFromExtension(path.substring(dotIndex + 1).toLowerCase());
        if (mimeType == null) {
            return null;
        }
        // Any other MIME family, such as text or application, returns null.
        if (mimeType.startsWith("audio/")) {
            return new MediaFileType(FILE_TYPE_AUDIO, mimeType);
        } else if (mimeType.startsWith("video/")) {
            return new MediaFileType(FILE_TYPE_VIDEO, mimeType);
        } else if (mimeType.startsWith("image/")) {
            return new MediaFileType(FILE_TYPE_IMAGE, mimeType);
        }
        return null;
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}
