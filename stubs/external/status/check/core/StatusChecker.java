// Stand-in for the purchase-status library's StatusChecker (no registry here serves it): answers
// "unpaid" on the main looper, after the call returns; only a test may switch the answer.
package external.status.check.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class StatusChecker {

    private static volatile boolean paid = false;

    public static void check(Activity activity, final StatusListener listener) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStatus(answer);
            }
        });
    }

    // For tests only.
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
