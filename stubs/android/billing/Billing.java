// Stand-in for the store's billing service (Google Play Billing is not usable here).
// purchase(..) answers on the main thread; the answer is "unpaid" on every app path. Only a
// test's own call to setAnswerForTest may change it.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Billing {
    static boolean answerPaid = false;

    public static void setAnswerForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(productId, paid));
    }

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }
}
