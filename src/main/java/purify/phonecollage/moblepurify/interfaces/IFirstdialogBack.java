package purify.phonecollage.moblepurify.interfaces;

/**
 * Callback fired when a first-run dialog closes, telling whether the user chose to start.
 */
public interface IFirstdialogBack {
    void firstCallBack(boolean isStart);
}
