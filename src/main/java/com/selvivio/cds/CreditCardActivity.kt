/*
 * Runs one card payment that the React Native side requests, using parameters and a promise kept
 * on TBBridge. onCreate picks the live or test provider mode, builds card parameters and submits
 * the transaction, with this activity as the listener. The shared paymentInProgress flag keeps a
 * second instance from starting a payment while one is running. Every outcome resolves the promise
 * with a map, which holds only an optional "redirectURL", and then closes the activity.
 */
package com.selvivio.cds

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Arguments
import com.zentero.mobile.connect.exception.PaymentError
import com.zentero.mobile.connect.payment.CheckoutInfo
import com.zentero.mobile.connect.payment.PaymentParams
import com.zentero.mobile.connect.payment.card.CardPaymentParams
import com.zentero.mobile.connect.provider.Connect
import com.zentero.mobile.connect.provider.ITransactionListener
import com.zentero.mobile.connect.provider.OppPaymentProvider
import com.zentero.mobile.connect.provider.Transaction

class CreditCardActivity : AppCompatActivity(), ITransactionListener {
    private lateinit var paymentProvider: OppPaymentProvider

    companion object {
        // Set while a payment is being processed so a second instance does not start another one.
        private var paymentInProgress = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning early leaves paymentProvider uninitialised; onStart then sees the flag and
        // finishes this instance.
        if (paymentInProgress) return

        if (TBBridge.creditCardParams != null && TBBridge.creditCardParams!!.hasKey("checkoutID")) {
            // LIVE is the default; only a "mode" equal to "test" in any letter case, such as
            // "TEST", selects the test environment.
            var env = Connect.ProviderMode.LIVE
            if (TBBridge.creditCardParams!!.getString("mode").equals(
                    "test",
                    ignoreCase = true
                )
            ) {
                env = Connect.ProviderMode.TEST
            }
            paymentProvider = OppPaymentProvider(this, env)
            submitCardPayment()
        } else {
            // Without a checkoutID the activity resolves with an empty map and closes.
            TBBridge.creditCardPromise?.resolve(Arguments.createMap())
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreate, so the first instance has already submitted before the flag
        // is raised here, and any later instance closes itself.
        if (paymentInProgress) {
            finish()
        } else {
            paymentInProgress = true
        }
    }

    private fun submitCardPayment() {
        val holder = TBBridge.creditCardParams!!.getString("holder")
        val cNumber = TBBridge.creditCardParams!!.getString("cNumber")
        val cvv = TBBridge.creditCardParams!!.getString("cvv")
        val expireMonth = TBBridge.creditCardParams!!.getString("expireMonth")
        val expireYear = TBBridge.creditCardParams!!.getString("expireYear")
        val paymentBrand = TBBridge.creditCardParams!!.getString("paymentBrand")
        val checkoutID = TBBridge.creditCardParams!!.getString("checkoutID")

        // Only checkoutID and the card number are checked; the holder, expiry, cvv and brand are
        // passed on as read, even if null.
        if (checkoutID != null && cNumber != null) {
            try {
                val params: PaymentParams = CardPaymentParams(
                    checkoutID,
                    paymentBrand,
                    cNumber,
                    holder,
                    expireMonth,
                    expireYear,
                    cvv
                )
                params.shopperResultUrl = "https://app.example/hyper-payment-app-stop"
                paymentProvider.submitTransaction(Transaction(params), this)
            } catch (ex: Exception) {
                val respMap = Arguments.createMap()
                TBBridge.creditCardPromise?.resolve(respMap)
                paymentInProgress = false
                finish()
            }
        } else {
            val respMap = Arguments.createMap()
            TBBridge.creditCardPromise?.resolve(respMap)

            paymentInProgress = false
            finish()
        }
    }

    /**
     * The config callbacks only clear the flag; they neither resolve the promise nor finish the
     * activity.
     */
    override fun paymentConfigRequestFailed(error: PaymentError) {
        super.paymentConfigRequestFailed(error)
        paymentInProgress = false
    }

    override fun paymentConfigRequestSucceeded(checkoutInfo: CheckoutInfo) {
        super.paymentConfigRequestSucceeded(checkoutInfo)
        paymentInProgress = false
    }

    /**
     * Failure resolves the promise rather than rejecting it, and the PaymentError is not passed to
     * the caller.
     */
    override fun transactionFailed(transaction: Transaction, error: PaymentError) {
        paymentInProgress = false

        val respMap = Arguments.createMap()
        TBBridge.creditCardPromise?.resolve(respMap)
        finish()
    }

    override fun transactionCompleted(transaction: Transaction) {
        paymentInProgress = false

        val respMap = Arguments.createMap()
        val redirectURL = transaction.redirectUrl
        // An empty map here is identical to the failure result, so only a non-empty redirect URL
        // tells the caller the transaction completed.
        if (redirectURL != null && redirectURL.isNotEmpty()) {
            respMap.putString("redirectURL", redirectURL)
        }
        TBBridge.creditCardPromise?.resolve(respMap)
        finish()
    }
}
