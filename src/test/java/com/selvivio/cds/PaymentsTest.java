/*
 * Exercises TBBridge's payment entry points with a RecordingPromise that records what JavaScript
 * would receive, and checks what each call resolves with. The card-token and Google Pay calls
 * start a screen from MainActivity; opened takes that started intent, checks its component and
 * builds the screen from it, and idling the main looper lets later results reach the promise. The
 * card payment screen is fed through TBBridge's static creditCardParams and creditCardPromise
 * before it is created. Static setters on the payment library classes decide each outcome, and
 * unpaid resets them and MainApplication.enabled after each test.
 */
package com.selvivio.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.checkout.api.CheckoutApiService;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.pay.PayClient;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.WalletConstants;
import com.selvivio.cds.checkout.CheckoutGooglePayActivity;
import com.selvivio.cds.checkout.CheckoutPaymentActivity;
import com.zentero.mobile.connect.provider.OppPaymentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Card token, Google Pay, pay availability, card payment screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
  private MainActivity main;
  private TBBridge bridge;

  @Before
  public void startApp() {
    // A fresh MainActivity for every test; screens the bridge starts are read from its shadow.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    bridge = Host.module("TBBridge");
  }

  @After
  public void unpaid() {
    CheckoutApiService.setIssuedToken(null);
    PaymentsClient.setPaidToken(null);
    PayClient.setAvailable(false);
    OppPaymentProvider.setCompletedRedirectUrl(null);
    MainApplication.enabled = true;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Pops the next activity started from main, asserts it is the expected screen and builds that
   * screen from the same intent, so it sees the extras the bridge set.
   */
  private <T extends Activity> ActivityController<T> opened(Class<T> screen) {
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(screen.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(screen, started);
  }

  /**
   * Expiry fields are strings; the empty-month case below shows the screen parses them as numbers.
   */
  private static Map<String, Object> card() {
    Map<String, Object> card = new HashMap<>();
    card.put("checkout_public_key", "pk_test_1");
    card.put("mode", "test");
    card.put("expireMonth", "12");
    card.put("expireYear", "2030");
    card.put("holder", "Sara Ali");
    card.put("cNumber", "4242424242424242");
    card.put("cvv", "100");
    return card;
  }

  /**
   * Without an issued token the promise is resolved, not rejected, with an error map and the
   * screen finishes; once tok_123 is issued, the same flow resolves with a token map.
   */
  @Test
  public void cardTokenIsRefusedUnlessTheServicePays() {
    Host.RecordingPromise refused = new Host.RecordingPromise();
    bridge.startCheckoutPayment(JavaOnlyMap.from(card()), refused);
    ActivityController<CheckoutPaymentActivity> screen = opened(CheckoutPaymentActivity.class).setup();
    idle();
    assertEquals(Map.of("error", "Card tokenization refused"), refused.map());
    assertTrue(screen.get().isFinishing());

    CheckoutApiService.setIssuedToken("tok_123");
    Host.RecordingPromise paid = new Host.RecordingPromise();
    bridge.startCheckoutPayment(JavaOnlyMap.from(card()), paid);
    opened(CheckoutPaymentActivity.class).setup();
    idle();
    assertEquals(Map.of("token", "tok_123"), paid.map());
  }

  /**
   * Runs only create, not the full setup, and still requires the screen to finish, so these inputs
   * must be answered during create.
   */
  private Host.RecordingPromise cardToken(Map<String, Object> params) {
    Host.RecordingPromise promise = new Host.RecordingPromise();
    bridge.startCheckoutPayment(JavaOnlyMap.from(params), promise);
    CheckoutPaymentActivity screen = opened(CheckoutPaymentActivity.class).create().get();
    idle();
    assertTrue(screen.isFinishing());
    return promise;
  }

  /**
   * A missing public key resolves an empty map; a missing mode ends as refused; an empty
   * expireMonth fails number parsing and the NumberFormatException message For input string: ""
   * comes back as the error.
   */
  @Test
  public void cardScreenWithMissingOrUnreadableFieldsStillAnswers() {
    Map<String, Object> noKey = card();
    noKey.remove("checkout_public_key");
    assertEquals(Map.of(), cardToken(noKey).map());

    Map<String, Object> noMode = card();
    noMode.remove("mode");
    assertEquals(Map.of("error", "Card tokenization refused"), cardToken(noMode).map());

    Map<String, Object> noMonth = card();
    noMonth.put("expireMonth", "");
    assertEquals(Map.of("error", "For input string: \"\""), cardToken(noMonth).map());
  }

  /**
   * Networks include UNKNOWN and both lists come in an order different from what the bridge must
   * store, so the asserted lists show the filtering and ordering.
   */
  private static Map<String, Object> googlePay() {
    Map<String, Object> config = new HashMap<>();
    config.put("gateway", "checkoutltd");
    config.put("gateway_merchant_id", "pk_test_1");
    config.put("merchant_id", "BCR2DN4T");
    config.put("merchant_name", "Selvivio");
    config.put("allowed_card_auth_methods", List.of("PAN_ONLY", "CRYPTOGRAM_3DS"));
    config.put("allowed_card_networks", List.of("VISA", "UNKNOWN", "MASTERCARD"));
    Map<String, Object> params = new HashMap<>();
    params.put("price", "150.00");
    params.put("mode", "TEST");
    params.put("currencyCode", "AED");
    params.put("payment_config", config);
    return params;
  }

  /**
   * Before the sheet opens, SUPPORTED_METHODS, SUPPORTED_NETWORKS and the environment must be set
   * from the config, with mode TEST giving ENVIRONMENT_TEST; with no paid token the sheet resolves
   * an empty map and finishes, and with one the token JSON comes back unchanged.
   */
  @Test
  public void googlePaySheetAnswersThroughOnActivityResult() {
    Host.RecordingPromise cancelled = new Host.RecordingPromise();
    bridge.startCheckoutInAppPayment(JavaOnlyMap.from(googlePay()), cancelled);
    assertEquals(List.of(WalletConstants.CARD_AUTH_METHOD_3DS, WalletConstants.CARD_AUTH_METHOD_PAN_ONLY), TBBridge.SUPPORTED_METHODS);
    assertEquals(List.of(WalletConstants.CARD_NETWORK_MASTERCARD, WalletConstants.CARD_NETWORK_VISA), TBBridge.SUPPORTED_NETWORKS);
    assertEquals(WalletConstants.ENVIRONMENT_TEST, TBBridge.inAppCheckoutInAppPaymentEnv);
    CheckoutGooglePayActivity sheet = opened(CheckoutGooglePayActivity.class).setup().get();
    idle();
    assertEquals(Map.of(), cancelled.map());
    assertTrue(sheet.isFinishing());

    PaymentsClient.setPaidToken("{\"signature\":\"MEUCIQ\"}");
    Host.RecordingPromise paid = new Host.RecordingPromise();
    bridge.startCheckoutInAppPayment(JavaOnlyMap.from(googlePay()), paid);
    opened(CheckoutGooglePayActivity.class).setup();
    idle();
    assertEquals(Map.of("token", "{\"signature\":\"MEUCIQ\"}"), paid.map());
  }

  /**
   * recreate destroys and rebuilds the sheet; answers must stay at 1, so the promise is resolved
   * only once across both instances.
   */
  @Test
  public void googlePaySheetIsNotRequestedAgainWhenTheScreenIsRecreated() {
    PaymentsClient.setPaidToken("{\"signature\":\"MEUCIQ\"}");
    Host.RecordingPromise paid = new Host.RecordingPromise();
    bridge.startCheckoutInAppPayment(JavaOnlyMap.from(googlePay()), paid);
    opened(CheckoutGooglePayActivity.class).setup().recreate();
    idle();
    assertEquals(1, paid.answers);
    assertEquals(Map.of("token", "{\"signature\":\"MEUCIQ\"}"), paid.map());
  }

  /**
   * Without mode the promise resolves an empty map right away, before any idle, and no screen is
   * started.
   */
  @Test
  public void googlePayWithoutModeResolvesEmptyAtOnce() {
    Map<String, Object> params = googlePay();
    params.remove("mode");
    Host.RecordingPromise promise = new Host.RecordingPromise();
    bridge.startCheckoutInAppPayment(JavaOnlyMap.from(params), promise);
    assertEquals(Map.of(), promise.map());
    assertEquals(null, shadowOf(main).getNextStartedActivity());
  }

  /**
   * getIsPayAvailable answers after an idle with enabled "0" or "1" following the Pay API; with
   * MainApplication.enabled false, both checks answer "0" without idling.
   */
  @Test
  public void payAvailabilityFollowsThePayApiAndPlayServices() {
    Host.RecordingPromise unavailable = new Host.RecordingPromise();
    bridge.getIsPayAvailable(unavailable);
    idle();
    assertEquals(Map.of("enabled", "0"), unavailable.map());

    PayClient.setAvailable(true);
    Host.RecordingPromise available = new Host.RecordingPromise();
    bridge.getIsPayAvailable(available);
    idle();
    assertEquals(Map.of("enabled", "1"), available.map());

    Host.RecordingPromise services = new Host.RecordingPromise();
    bridge.getIsGooglePlayServiceEnabled(services);
    assertEquals(Map.of("enabled", "1"), services.map());

    MainApplication.enabled = false;
    Host.RecordingPromise noServices = new Host.RecordingPromise();
    bridge.getIsPayAvailable(noServices);
    assertEquals(Map.of("enabled", "0"), noServices.map());
    Host.RecordingPromise servicesOff = new Host.RecordingPromise();
    bridge.getIsGooglePlayServiceEnabled(servicesOff);
    assertEquals(Map.of("enabled", "0"), servicesOff.map());
  }

  private static Map<String, Object> cardPayment() {
    Map<String, Object> params = new HashMap<>();
    params.put("checkoutID", "8ac7a4a1");
    params.put("mode", "test");
    params.put("holder", "Sara Ali");
    params.put("cNumber", "4200000000000000");
    params.put("cvv", "123");
    params.put("expireMonth", "05");
    params.put("expireYear", "2031");
    params.put("paymentBrand", "VISA");
    return params;
  }

  /**
   * The screen reads its parameters and promise from TBBridge statics, so both are set before
   * create; stays=false runs only create, for inputs the screen answers there, while true also
   * starts and resumes it; either way it must end finishing.
   */
  private Host.RecordingPromise payByCard(Map<String, Object> params, boolean stays) {
    Host.RecordingPromise promise = new Host.RecordingPromise();
    TBBridge.creditCardParams = JavaOnlyMap.from(params);
    TBBridge.creditCardPromise = promise;
    ActivityController<CreditCardActivity> screen = Robolectric.buildActivity(CreditCardActivity.class).create();
    if (stays) {
      screen.start().resume();
    }
    idle();
    assertTrue(screen.get().isFinishing());
    return promise;
  }

  /**
   * With no completed redirect the promise resolves an empty map; once the provider reports a
   * redirect URL, the map carries it under redirectURL.
   */
  @Test
  public void cardPaymentScreenResolvesWithTheTransaction() {
    assertEquals(Map.of(), payByCard(cardPayment(), true).map());

    OppPaymentProvider.setCompletedRedirectUrl("https://pay.example/3ds/8ac7a4a1");
    assertEquals(Map.of("redirectURL", "https://pay.example/3ds/8ac7a4a1"), payByCard(cardPayment(), true).map());
  }

  /**
   * A missing checkoutID or card number resolves an empty map during create; a full card
   * afterwards, taken through resume, also resolves empty since no redirect is set.
   */
  @Test
  public void cardPaymentScreenWithoutCheckoutIdOrCardNumber() {
    Map<String, Object> noCheckout = cardPayment();
    noCheckout.remove("checkoutID");
    assertEquals(Map.of(), payByCard(noCheckout, false).map());

    Map<String, Object> noNumber = cardPayment();
    noNumber.remove("cNumber");
    assertEquals(Map.of(), payByCard(noNumber, false).map());

    assertEquals(Map.of(), payByCard(cardPayment(), true).map());
  }
}
