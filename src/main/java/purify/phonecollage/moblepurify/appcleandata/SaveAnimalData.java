/*
 * Keeps one process-wide list of ExplosionAnimator objects that callers add to and read.
 */
package purify.phonecollage.moblepurify.appcleandata;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.baseviews.ExplosionAnimator;

public class SaveAnimalData {
    private static SaveAnimalData mSaveAnimalData;
    private final List<ExplosionAnimator> animalList = new ArrayList<>();
    private SaveAnimalData() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static SaveAnimalData getSaveAnimalData() {
        if (null == mSaveAnimalData) {
            mSaveAnimalData = new SaveAnimalData();
        }
        return mSaveAnimalData;
    }

    public void addListData(ExplosionAnimator explosionAnimator) {
        animalList.add(explosionAnimator);
    }

    /**
     * Returns the live list itself, so callers see and share every later addition.
     */
    public List<ExplosionAnimator> getList() {
        return animalList;
    }
}
