/*
 * Holds a single integer file type.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

public class MainFile {
    public int fileType;
}
