/*
 * Callback for per-index results and a separate completion notice.
 */
package app.notify;

import java.io.Serializable;

public interface ResultListener {
    void onItem(int index, Serializable result);

    void onComplete();

}
