package com.lorvafen.videocall.Suppoter;

import android.content.Context;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: the modal loader and date formatting.
 */
public class CommanClass {
    /**
     * At most one loader exists at a time; this is null while none is showing.
     */
    static KProgressHUD loader;

    public static void showLoader(Context context) {
        // A loader still on screen is closed first, so a second call never leaves an earlier one
        // showing with no reference to close it.
        dismissLoader();
        loader = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .show();
    }

    public static void dismissLoader() {
        if (loader != null) {
            loader.dismiss();
            loader = null;
        }
    }

    /** Hides the loader and tells the user the request failed (the server's message, if it gave one). */
    public static void showError(Context context, String message) {
        dismissLoader();
        Toast.makeText(context, message == null ? "Something Went Worng" : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes seconds since the epoch, not milliseconds. For example, 86400 prints "02 Jan 1970,
     * 12:00 AM" in a UTC zone with an English locale.
     */
    public static String getDateFromUnixTimeStemp(long seconds) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
