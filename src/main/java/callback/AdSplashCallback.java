/*
 * A single-method interface that receives the ad info and a success flag.
 */
package callback;

/** Told when a splash ad is over. */
public interface AdSplashCallback<T> {
    void onResult(T info, boolean isSuccess);
}
