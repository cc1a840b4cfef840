/*
 * Tokenizes a card with the Checkout SDK and reports the outcome through
 * TBBridge.checkoutPaymentPromise. onCreate reads the key, mode and card fields from the
 * TBBridge.checkoutInAppPaymentParams map, builds an api service and a Card, and sends a token
 * request whose two callbacks end the flow. Success resolves a map with "token". Missing params,
 * bad card fields or an SDK error go to resolveWithError, which resolves a map with an optional
 * "error" string. The early exits and both callbacks resolve the promise and then finish the
 * activity.
 */
package com.selvivio.cds.checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvivio.cds.TBBridge;
import com.checkout.CheckoutApiServiceFactory;
import com.checkout.api.CheckoutApiService;
import com.checkout.base.model.Environment;
import com.checkout.tokenization.model.Card;
import com.checkout.tokenization.model.CardTokenRequest;
import com.checkout.tokenization.model.ExpiryDate;
import com.checkout.tokenization.model.TokenDetails;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutPaymentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without params or a public key, the activity resolves with an empty map and closes before
        // any SDK object is created.
        if(TBBridge.checkoutInAppPaymentParams == null || !TBBridge.checkoutInAppPaymentParams.hasKey("checkout_public_key")){
            resolveWithError(null);
            return;
        }
        // A mode of "test", in any letter case, selects SANDBOX. Every other value, or none,
        // selects PRODUCTION.
        CheckoutApiService apiService = CheckoutApiServiceFactory.create(
                Objects.requireNonNull(TBBridge.checkoutInAppPaymentParams.getString("checkout_public_key")),
                "test".equalsIgnoreCase(TBBridge.checkoutInAppPaymentParams.getString("mode")) ?  Environment.SANDBOX : Environment.PRODUCTION,
                CheckoutPaymentActivity.this);

        // Expiry month and year arrive as strings and are parsed here. A null value or non-numeric
        // text resolves with the error before any request is sent. Holder and cvv are passed on
        // even when null.
        Card card;
        try {
            card = new Card(new ExpiryDate(
                Integer.parseInt(Objects.requireNonNull(TBBridge.checkoutInAppPaymentParams.getString("expireMonth"))),
                Integer.parseInt(Objects.requireNonNull(TBBridge.checkoutInAppPaymentParams.getString("expireYear")))),
                TBBridge.checkoutInAppPaymentParams.getString("holder"),
                Objects.requireNonNull(TBBridge.checkoutInAppPaymentParams.getString("cNumber")),
                TBBridge.checkoutInAppPaymentParams.getString("cvv"));
        } catch (RuntimeException e) {
            resolveWithError(e.getMessage());
            return;
        }


        // Called by the SDK when tokenization succeeds; a null TokenDetails still resolves, with
        // an empty map.
        Function1<TokenDetails, Unit> successBlock =
                new Function1<TokenDetails, Unit>() {


                    @Override
                    public Unit invoke(TokenDetails tokenDetails) {
                        WritableMap result = Arguments.createMap();
                        if (tokenDetails != null) {
                            result.putString("token", tokenDetails.getToken());
                        }

                        TBBridge.checkoutPaymentPromise.resolve(result);
                        finish();
                        // Function1 declares a Unit return type, and from Java null is returned to
                        // satisfy it.
                        return null;
                    }
                };
        // Called by the SDK with an error message; it goes through reportError, so the text
        // reaches JavaScript under the "error" key.
        Function1<String, Unit> errorBlock =
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String error) {
                        reportError(CheckoutPaymentActivity.this, error);
                        return null;
                    }
                };

        // The request carries both callbacks. createToken returns nothing here, and the outcome
        // reaches the activity only through successBlock or errorBlock.
        CardTokenRequest cardTokenRequest = new CardTokenRequest(
                card, successBlock, errorBlock);
        apiService.createToken(cardTokenRequest);
    }

    /**
     * Static entry point that resolves the given activity's promise with title as the error text
     * and finishes that activity.
     */
    static void reportError(@NonNull CheckoutPaymentActivity activity, @Nullable String title) {
        activity.resolveWithError(title);
    }

    /**
     * A null or empty error leaves the map empty, the same shape as a success with no
     * TokenDetails. For example, resolveWithError("") resolves {}, while
     * resolveWithError("card_number_invalid") resolves {"error": "card_number_invalid"}.
     */
    private void resolveWithError(@Nullable String error) {
        WritableMap result = Arguments.createMap();
        if(error != null && !error.isEmpty()) {
            result.putString("error", error);
        }  
        TBBridge.checkoutPaymentPromise.resolve(result);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
