/*
 * Supplies a view's tip text through one nullable getter; null means no tip.
 */
package message;

import androidx.annotation.Nullable;

/** A view that carries a tip message, shown when it is tapped. */
public interface HasMessage {
    @Nullable
    String getMsg();
}
