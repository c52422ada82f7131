package purify.phonecollage.moblepurify.interfaces;

/**
 * Callback for a click on the top view of a list, carrying a height value computed by the caller.
 */
public interface IFirstRecycleTopViewClick {
    void recycleViewClick(int heightCHilds);
}
