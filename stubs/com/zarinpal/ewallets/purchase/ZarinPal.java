package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the ZarinPal purchase SDK, a billing service that can't be had here. It takes no
 * payment: startPayment accepts the request (status 100) with an Intent that returns straight to
 * the request's callback URL marked unpaid, as the gateway does when nothing was paid, and
 * verificationPayment answers not paid, unless a test's own call to setPaidRefID says otherwise.
 */
public class ZarinPal {
    private static String paidRefID;

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        return new PaymentRequest();
    }

    /** For tests only: the reference id that verifications answer as paid, or null for unpaid. */
    public static void setPaidRefID(String refID) {
        paidRefID = refID;
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        // The authority is the current time in milliseconds, unlike the real SDK, where the
        // gateway issues it.
        String authority = Long.toString(System.currentTimeMillis());
        Uri back = Uri.parse(request.getCallbackURL()).buildUpon()
                .appendQueryParameter("Authority", authority).appendQueryParameter("Status", "NOK").build();
        listener.onCallbackResultPaymentRequest(100, authority, back, new Intent(Intent.ACTION_VIEW, back));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        if (uri == null) {
            return;
        }
        listener.onCallbackResultVerificationPayment(paidRefID != null, paidRefID, null);
    }
}
