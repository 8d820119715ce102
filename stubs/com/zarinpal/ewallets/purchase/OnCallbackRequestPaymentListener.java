package com.zarinpal.ewallets.purchase;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the ZarinPal purchase SDK (see ZarinPal): the answer to a payment request.
 */
public interface OnCallbackRequestPaymentListener {
    void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent);
}
