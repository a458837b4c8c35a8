// Stand-in for an ads library class (not served here): it only holds the listener that
// app.notify.ResultNotifier delivers results to.
package com.google.android.gms.internal.ads;

public final class gp {
    public Object c;

    public gp(Object listener) {
        this.c = listener;
    }
}
