/*
 * Callback carrying two flags: whether to update, and whether all was cleared.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface UpdateRecycleData {
    void updateRecycleData(boolean isUpdate,boolean isClearAll);
}
