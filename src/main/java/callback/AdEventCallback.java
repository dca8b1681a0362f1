/*
 * Every method has an empty default, so a listener overrides only the events it cares about. T is
 * the ad info type, and the failure methods may receive a null message.
 */
package callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Events of an ad as the ad adapters report them; listeners override the ones they need. */
public interface AdEventCallback<T> {
    default void onAdLoadStart(@NonNull T info) {}

    default void onAdLoad(@NonNull T info) {}

    default void onAdLoadFail(@NonNull T info, @Nullable String message) {}

    default void onAdShow(@NonNull T info) {}

    default void onAdShowFail(@NonNull T info, @Nullable String message) {}

    default void onAdClick(@NonNull T info) {}

    default void onAdReward(@NonNull T info) {}

    /** The ad closed; for a rewarded video, whether the reward was earned. */
    default void onAdClose(@NonNull T info, boolean isSuccess) {}

    default void onAdRevenue(@NonNull T info) {}

    default void onAdError(@NonNull T info, @Nullable String message) {}
}
