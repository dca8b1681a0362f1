/*
 * A single-method interface, so callers can supply a lambda that receives the ad info.
 */
package callback;

/** Told when a shown ad is over. */
public interface AdShowCallback<T> {
    void onResult(T info);
}
