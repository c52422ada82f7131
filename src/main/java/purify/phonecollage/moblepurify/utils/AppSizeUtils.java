package purify.phonecollage.moblepurify.utils;

/**
 * Holds the callback for package size results.
 */
public class AppSizeUtils {

    /**
     * Receives the cache, data and code sizes of one package in bytes.
     */
    public interface OnBackListent {
        /**
         * All three sizes arrive in one call, in cache, data, code order.
         */
        void backData(long cacheSize, long dataSize, long codeSize);
    }
}
