package purify.phonecollage.moblepurify.interfaces;

/**
 * Callback fired when a first-run dialog closes, telling whether something was deleted.
 */
public interface IFirstdialogBack {
    void firstCallBack(boolean haseDeleata);
}
