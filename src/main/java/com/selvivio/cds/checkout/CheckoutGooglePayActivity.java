/*
 * Runs a wallet payment sheet and hands its outcome to the JavaScript side through
 * TBBridge.inAppCheckoutPaymentPromise. onCreate builds a PaymentsClient with the helper, and
 * launchGooglePay reads price and currency from TBBridge statics, builds the request and opens the
 * sheet. The sheet's answer arrives in onActivityResult, which passes a successful PaymentData to
 * handlePaymentData. Success, cancel and error each resolve the same promise and finish the
 * activity, with a "token" entry only on success.
 */
package com.selvivio.cds.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvivio.cds.TBBridge;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;

public class CheckoutGooglePayActivity  extends AppCompatActivity {
    private PaymentsClient paymentsClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate, including a recreation, because launchGooglePay and any later
        // launch read this field.
        paymentsClient = CheckoutPaymentHelper.createPaymentsClient(this);
        // A screen recreated while the sheet is open gets that sheet's result; it asks for no other.
        if (savedInstanceState == null) {
            launchGooglePay();
        }
    }

    public void launchGooglePay() {
        // Price and currency are read from TBBridge statics when the sheet opens, so values set
        // after this call do not reach this request.
        final TransactionInfo transaction = CheckoutPaymentHelper.createTransactionInfo( TBBridge.inAppCheckoutInAppPrice, TBBridge.inAppCheckoutInAppPaymentCurrencyCode);

        final PaymentDataRequest request = CheckoutPaymentHelper.createPaymentDataRequest(transaction);

        // The result comes back in onActivityResult with request code 991
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), this, 991);
    }

    /**
     * Resolves the promise with a map holding the token string, or with an empty map when
     * paymentData is null or reading its token throws. It finishes the activity in each case, so
     * the JavaScript caller gets one resolution from this method and no rejection.
     */
    private void handlePaymentData(PaymentData paymentData) {
        if(paymentData == null){
            WritableMap result = Arguments.createMap();
            TBBridge.inAppCheckoutPaymentPromise.resolve(result);
            finish();
            return;
        }
    try {
        // Any exception while reading the token, including a null token object, falls to the catch
        // below and resolves an empty map instead of crashing the activity.
        String token = paymentData.getPaymentMethodToken().getToken();
        WritableMap result = Arguments.createMap();
        result.putString("token", token);

        TBBridge.inAppCheckoutPaymentPromise.resolve(result);
        finish();
    }
    catch (Exception e){
        WritableMap result = Arguments.createMap();
        TBBridge.inAppCheckoutPaymentPromise.resolve(result);
        finish();
    }
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 991:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        data.getExtras();
                        // getFromIntent parses the wallet response from the result intent; a null
                        // result is turned into an empty map by handlePaymentData.
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        handlePaymentData(paymentData);
                        break;

                    case Activity.RESULT_CANCELED:
                    // A cancelled sheet and a wallet error are not told apart. Both resolve an
                    // empty map, the same shape as a response with no token.
                    case AutoResolveHelper.RESULT_ERROR:
                        WritableMap result = Arguments.createMap();
                        TBBridge.inAppCheckoutPaymentPromise.resolve(result);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
}
}
