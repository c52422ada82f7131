/*
 * Serializable data for one file category, filled by FileMessageImpl and shown by
 * FileFragmentAdapter.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import java.io.Serializable;

import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

public class FourSdCardFileMsg implements Serializable {
    public int fileItemId;
    /**
     * Holds a cursor row count as a float; the adapter casts it back to int.
     */
    public float fileNumber;
    public int topIcon;
    public String dirFileName;
    public float percentage;//字换成百分比百分比
    public float angle=0;
    public int showColor;
    public String fileIntentForUri;
    public FileManagerUtils.FileType fileType;
}
