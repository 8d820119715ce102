package com.zarinpal.ewallets.purchase;

/**
 * Stand-in for the ZarinPal purchase SDK (see ZarinPal): what is to be paid, and where the gateway
 * returns to.
 */
public class PaymentRequest {
    private String merchantID, description, callbackURL, mobile;
    private long amount;

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCallbackURL() {
        return callbackURL;
    }
}
