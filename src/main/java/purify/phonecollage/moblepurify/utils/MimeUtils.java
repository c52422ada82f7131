/*
 * A static map is filled once by the static block through add, and guessMimeTypeFromExtension is a
 * plain lookup in it. MediaFile.getFileType lower-cases the extension before the lookup and sorts
 * the result into audio, video or image by its prefix.
 */
package purify.phonecollage.moblepurify.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps lower-case file extensions to MIME types from a fixed table of common types.
 */
public class MimeUtils {
    /**
     * Keys are lower-case extensions without the dot.
     */
    private static final Map<String, String> EXTENSION_TO_MIME = new HashMap<>();

    static {
        // One call can map several extensions to the same type, but each extension ends up with
        // just one type.
        add("text/plain", "txt", "log", "ini", "lrc", "xml");
        add("text/html", "html", "htm");
        add("application/pdf", "pdf");
        add("application/epub", "epub");
        add("application/msword", "doc");
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        add("application/vnd.ms-excel", "xls");
        add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        add("application/vnd.ms-powerpoint", "ppt");
        add("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        add("application/vnd.android.package-archive", "apk");
        add("application/zip", "zip");
        add("application/x-rar-compressed", "rar");
        add("audio/mpeg", "mp3");
        add("audio/aac", "aac");
        add("audio/x-wav", "wav");
        add("audio/x-ms-wma", "wma");
        add("audio/amr", "amr");
        add("audio/ogg", "ogg");
        add("audio/flac", "flac");
        add("audio/midi", "mid", "midi");
        add("audio/mp4", "m4a");
        add("video/mp4", "mp4", "m4v");
        add("video/3gpp", "3gp", "3gpp");
        add("video/3gpp2", "3g2");
        add("video/x-ms-wmv", "wmv");
        add("video/x-ms-asf", "asf");
        add("video/x-msvideo", "avi");
        add("video/x-matroska", "mkv");
        add("video/quicktime", "mov");
        add("video/x-flv", "flv");
        add("image/jpeg", "jpg", "jpeg");
        add("image/png", "png");
        add("image/gif", "gif");
        add("image/bmp", "bmp");
        add("image/vnd.wap.wbmp", "wbmp");
        add("image/webp", "webp");
    }

    private static void add(String mimeType, String... extensions) {
        for (String extension : extensions) {
            // put overwrites, so an extension listed twice keeps the type of its later add call.
            EXTENSION_TO_MIME.put(extension, mimeType);
        }
    }

    /**
     * Returns the MIME type of a lower-case extension, or null when it is unknown.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        // The lookup is exact: "jpg" gives "image/jpeg", but "JPG" or ".jpg" gives null, the same
        // as an unknown extension.
        return EXTENSION_TO_MIME.get(extension);
    }
}
