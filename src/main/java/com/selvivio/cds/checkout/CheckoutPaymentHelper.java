/*
 * Builds the wallet objects used by the payment sheet activity: a PaymentsClient for the
 * environment held in TBBridge, a TransactionInfo for a final price, and a PaymentDataRequest that
 * asks for gateway tokenization. Gateway name, merchant id, allowed methods, card networks and
 * environment are read from TBBridge statics at call time, so they must be set before these
 * methods run. The activity passes the result of createTransactionInfo into
 * createPaymentDataRequest.
 */
package com.selvivio.cds.checkout;

import android.app.Activity;

import com.selvivio.cds.TBBridge;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;

public class CheckoutPaymentHelper {
    private static final BigDecimal MICROS_PER_UNIT = new BigDecimal(1000000d);

    /**
     * Sets the tokenization type to payment gateway with "gateway" and "gatewayMerchantId"
     * parameters, then hands the rest of the request to buildPaymentDataRequest.
     */
    public static PaymentDataRequest createPaymentDataRequest(
            TransactionInfo transactionInfo) {
        PaymentMethodTokenizationParameters.Builder params =
                PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", TBBridge.inAppCheckoutInAppPaymentGateway);
        params.addParameter("gatewayMerchantId", TBBridge.inAppCheckoutInAppPaymentGateWayMerchantID);


        return buildPaymentDataRequest(transactionInfo, params.build());
    }


    private static PaymentDataRequest buildPaymentDataRequest(
            TransactionInfo transactionInfo,
            PaymentMethodTokenizationParameters params) {
        // The request asks the payer for an email and a shipping address but not a phone number or
        // billing address. It accepts prepaid cards and requires the wallet UI to be shown.
        return PaymentDataRequest.newBuilder()
                .setPhoneNumberRequired(false)
                .setEmailRequired(true)
                .setShippingAddressRequired(true)
                .setTransactionInfo(transactionInfo)
                .addAllowedPaymentMethods(TBBridge.SUPPORTED_METHODS)
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(TBBridge.SUPPORTED_NETWORKS)
                                .setAllowPrepaidCards(true)
                                .setBillingAddressRequired(false)
                                .build())
                .setPaymentMethodTokenizationParameters(params)
                .setUiRequired(true)
                .build();
    }

    /**
     * The TBBridge environment value picks which wallet environment the client talks to; the
     * client is bound to the given activity.
     */
    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions.Builder walletOptions =
                new Wallet.WalletOptions.Builder().setEnvironment(TBBridge.inAppCheckoutInAppPaymentEnv);
        return Wallet.getPaymentsClient(activity, walletOptions.build());
    }

    /**
     * The price is a string and is marked final.
     */
    public static TransactionInfo createTransactionInfo(
            String price, String currencyCode) {
        // The price string is passed on without parsing or formatting, so "12.50" goes to the
        // wallet exactly as written.
        return TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(price)
                .setCurrencyCode(currencyCode)
                .build();
    }
}
