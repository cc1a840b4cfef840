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

/**
 * Builds Google Pay wallet objects from static configuration held in TBBridge.
 */
public class CheckoutPaymentHelper {
    private static final BigDecimal MICROS_PER_UNIT = new BigDecimal(1000000d);

    public static PaymentDataRequest createPaymentDataRequest(
            TransactionInfo transactionInfo) {
        // Tokenization goes through a payment gateway. The gateway name and merchant id are read
        // from TBBridge when each request is built.
        PaymentMethodTokenizationParameters.Builder params =
                PaymentMethodTokenizationParameters.a1()
                        .c(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .a("gateway", TBBridge.inAppCheckoutInAppPaymentGateway);
        params.a("gatewayMerchantId", TBBridge.inAppCheckoutInAppPaymentGateWayMerchantID);


        return buildPaymentDataRequest(transactionInfo, params.b());
    }


    /**
     * Takes the transaction and tokenization parameters from the caller. Payment methods and card
     * networks come from TBBridge.
     */
    private static PaymentDataRequest buildPaymentDataRequest(
            TransactionInfo transactionInfo,
            PaymentMethodTokenizationParameters params) {
        return PaymentDataRequest.a1()
                .f(false)
                .d(true)
                .g(true)
                .h(transactionInfo)
                .a(TBBridge.SUPPORTED_METHODS)
                .c(
                        CardRequirements.a1()
                                .a(TBBridge.SUPPORTED_NETWORKS)
                                .c(true)
                                .d(false)
                                .b())
                .e(params)
                .i(true)
                .b();
    }

    /**
     * The wallet environment is read from TBBridge only here, so changing it later has no effect
     * on a client that already exists.
     */
    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions.Builder walletOptions =
                new Wallet.WalletOptions.Builder().b(TBBridge.inAppCheckoutInAppPaymentEnv);
        return Wallet.getPaymentsClient(activity, walletOptions.a());
    }

    /**
     * The price is a string and is marked final. Callers pass the currency code as contreyCode.
     */
    public static TransactionInfo createTransactionInfo(
            String price, String contreyCode) {
        return TransactionInfo.a1()
                .d(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .c(price)
                .b(contreyCode)
                .a();
    }
}
