/*
 * Callback that reports a clicked list item by its position.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface IRecycleViewItemClick {
    void recycleItemClick(int position);
}
