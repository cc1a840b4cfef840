package com.zentero.mobile.connect.payment.androidpay;

import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.PaymentParams;

/**
 * Describes a payment by Android Pay.
 */
public class AndroidPayPaymentParams extends PaymentParams {
    /** The Android Pay payment token. */
    private String token;

    /**
     * @param checkoutId The checkout resource ID.
     * @param token      The payment token.
     * @throws PaymentException if the parameters are not valid.
     */
    public AndroidPayPaymentParams(String checkoutId, String token) throws PaymentException {
        // The fixed string "ANDROIDPAY" goes to the superclass, whose call is the only step here
        // that can throw PaymentException.
        super(checkoutId, "ANDROIDPAY");
        this.token = token;
    }
}
