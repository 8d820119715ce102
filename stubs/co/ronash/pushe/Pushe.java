package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushe push-notification SDK, a service that can't be had here: it registers the
 * app with nothing, so no notification ever arrives.
 */
public class Pushe {
    /**
     * Only logs and ignores showDialog, unlike the real SDK, which registers the device for push.
     */
    public static void initialize(Context context, boolean showDialog) {
        Log.i("Pushe", "stand-in: push notifications are off");
    }
}
