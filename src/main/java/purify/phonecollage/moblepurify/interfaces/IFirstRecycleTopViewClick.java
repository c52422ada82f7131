package purify.phonecollage.moblepurify.interfaces;

/**
 * Callback for a click on a shortcut of the list's top view, carrying the shortcut's index.
 */
public interface IFirstRecycleTopViewClick {
    void recycleViewClick(int dataId);
}
