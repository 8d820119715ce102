package com.zarinpal.ewallets.purchase;

/**
 * Stand-in for the ZarinPal purchase SDK (see ZarinPal): the answer to a payment's verification.
 */
public interface OnCallbackVerificationPaymentListener {
    void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest);
}
