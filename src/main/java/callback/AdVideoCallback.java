/*
 * A single-method interface, so a lambda can receive the ad info and the reward flag.
 */
package callback;

/** Told when a rewarded video is over, with whether the reward was earned. */
public interface AdVideoCallback<T> {
    void onResult(T info, boolean isSuccess);
}
