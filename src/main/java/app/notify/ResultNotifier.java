/*
 * Runnable that casts the c field of target to ResultListener and passes it the stored index and
 * payload through onItem. run never calls onComplete.
 */
package app.notify;

import com.google.android.gms.internal.ads.gp;

import java.io.Serializable;

public final class ResultNotifier implements Runnable {
    public final gp target;

    public final int index;

    public final Object payload;

    public ResultNotifier(gp target, int index, Serializable payload) {
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Throws ClassCastException when c is not a ResultListener.
        ResultListener listener = (ResultListener) target.c;
        Serializable result = (Serializable) this.payload;
        listener.onItem(index, result);
    }

}
