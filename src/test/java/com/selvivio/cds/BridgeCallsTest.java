/*
 * Calls TBBridge's native methods the way JavaScript does, through callbacks that collect their
 * arguments, and checks the effects on the Robolectric application. Covered are the FCM token
 * cache, the WhatsApp OTP handshake broadcasts and the code screen, the error receiver's printed
 * log, path lookup through a test content provider, the torch and the speakerphone. Several tests
 * change static state; reset puts the FCM token, the forced instance-id failure and
 * MainApplication.enabled back after each test.
 */
package com.selvivio.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.iid.FirebaseInstanceId;
import com.whatsapp.otp.android.sdk.WhatsAppOtpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** FCM token, WhatsApp OTP, file path, torch and speaker. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Taken from the current React context, so it is the module registered with the running host.
   */
  private final TBBridge bridge = Host.module("TBBridge");

  /**
   * Runs after every test, passed or failed, so later tests start with an empty token, no forced
   * failure and play services enabled.
   */
  @After
  public void reset() {
    TBBridge.fcmToken = "";
    FirebaseInstanceId.setFailure(null);
    MainApplication.enabled = true;
  }

  /**
   * Gathers each value getFCMToken passes to its callback; idling the main looper lets a token
   * delivered later on that looper reach the list before it is returned.
   */
  private List<Object> fcmToken() {
    List<Object> answers = new ArrayList<>();
    bridge.getFCMToken(args -> answers.add(args[0]));
    shadowOf(Looper.getMainLooper()).idle();
    return answers;
  }

  /**
   * The first call yields one 64-character token and a second call yields the same list, so the
   * token is kept; a token set from JavaScript wins; with the token empty and the instance-id
   * lookup failing, or with MainApplication.enabled false, the callback still fires once, with an
   * empty string.
   */
  @Test
  public void fcmTokenIsMadeOnceAndReusedUnlessSetOrFailing() {
    List<Object> first = fcmToken();
    assertEquals(1, first.size());
    assertEquals(64, ((String) first.get(0)).length());
    assertEquals(first, fcmToken());

    TBBridge.fcmToken = "token-from-js";
    assertEquals(List.of("token-from-js"), fcmToken());

    TBBridge.fcmToken = "";
    FirebaseInstanceId.setFailure(new IllegalStateException("SERVICE_NOT_AVAILABLE"));
    assertEquals(List.of(""), fcmToken());

    FirebaseInstanceId.setFailure(null);
    MainApplication.enabled = false;
    assertEquals(List.of(""), fcmToken());
  }

  /**
   * Records the argument array of every JavaScript call made through the context from this point
   * on; earlier calls are not captured.
   */
  private List<Object[]> jsEvents() {
    List<Object[]> events = new ArrayList<>();
    Host.context().addJSListener((method, args) -> events.add(args));
    return events;
  }

  /**
   * initWhatsapp must broadcast the OTP request to both WhatsApp packages in this order; then a
   * retrieved-code intent, resolved through the manifest, opens ReceiveCodeActivity, which
   * finishes at once and emits exactly one WhatsappOtp event carrying the code.
   */
  @Test
  public void whatsappHandshakeAndCodeReachJavaScript() {
    bridge.initWhatsapp();
    List<String> packages = new ArrayList<>();
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      if (WhatsAppOtpHandler.ACTION_OTP_REQUESTED.equals(sent.getAction())) {
        packages.add(sent.getPackage());
      }
    }
    assertEquals(List.of("com.whatsapp", "com.whatsapp.w4b"), packages);

    List<Object[]> events = jsEvents();
    Intent code = new Intent("com.whatsapp.otp.OTP_RETRIEVED").setPackage(app.getPackageName()).putExtra("code", "493021");
    ReceiveCodeActivity screen = Robolectric.buildActivity(ReceiveCodeActivity.class, Host.resolved(code)).create().get();
    assertTrue(screen.isFinishing());
    assertEquals(1, events.size());
    assertEquals("WhatsappOtp", events.get(0)[0]);
    assertEquals("493021", events.get(0)[1]);
  }

  /** In a new process the code can come back before the host has made any module. */
  @Test
  public void whatsappCodeBeforeAnyModuleClosesTheScreen() throws Exception {
    // OtpModule's static reactContext is cleared by reflection to mimic a process where no module
    // exists yet; the screen must still finish.
    Field shared = OtpModule.class.getDeclaredField("reactContext");
    shared.setAccessible(true);
    shared.set(null, null);
    Intent code = new Intent("com.whatsapp.otp.OTP_RETRIEVED").setPackage(app.getPackageName()).putExtra("code", "493021");
    assertTrue(Robolectric.buildActivity(ReceiveCodeActivity.class, Host.resolved(code)).create().get().isFinishing());
  }

  @Test
  public void whatsappIntentWithoutCodeIsAnError() {
    List<Object[]> events = jsEvents();
    // An explicit intent with no code extra; the screen must emit a single WhatsappOtpError event
    // with this message.
    Robolectric.buildActivity(ReceiveCodeActivity.class, new Intent(app, ReceiveCodeActivity.class)).create();
    assertEquals(1, events.size());
    assertEquals("WhatsappOtpError", events.get(0)[0]);
    assertEquals("The intent has no code", events.get(0)[1]);
  }

  @Test
  public void otpErrorReceiverLogsWhatWhatsappReports() {
    // System.out is swapped for a buffer because the receiver reports by printing; the finally
    // block restores the original stream even if a broadcast throws.
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log, true));
    try {
      app.sendBroadcast(new Intent("com.whatsapp.otp.OTP_ERROR").setPackage(app.getPackageName())
          .putExtra("error", "OTP_DELIVERY_FAILED").putExtra("error_message", "Handshake expired"));
      shadowOf(Looper.getMainLooper()).idle();
      // A second broadcast without extras, which must be logged as INVALID_INTENT.
      app.sendBroadcast(new Intent("com.whatsapp.otp.OTP_ERROR").setPackage(app.getPackageName()));
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      System.setOut(out);
    }
    String printed = log.toString();
    assertTrue(printed, printed.contains("RRRRRRRRR 1 => Handshake expired"));
    assertTrue(printed, printed.contains("RRRRRRRRR 2 => OTP_DELIVERY_FAILED"));
    assertTrue(printed, printed.contains("RRRRRRRRR error.name => INVALID_INTENT"));
  }

  /** A document provider that answers the file path of its documents. */
  public static class DocumentsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
      cursor.addRow(new Object[] {"/storage/emulated/0/Download/" + uri.getLastPathSegment()});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
    }
  }

  /**
   * getRealPathFromURI answers synchronously: by the time it returns, the callback must have fired
   * exactly once, with a path string or an error map.
   */
  private Object realPath(String uri) {
    List<Object> answers = new ArrayList<>();
    bridge.getRealPathFromURI(uri, args -> answers.add(args[0]));
    assertEquals(1, answers.size());
    return answers.get(0);
  }

  @Test
  public void realPathOfFileAndContentUris() {
    // Registers the provider under the authority used below; com.example.missing has no provider,
    // so that lookup must come back as a map whose message is RealPathUtil's exception text.
    Robolectric.setupContentProvider(DocumentsProvider.class, "com.example.documents");
    assertEquals("/data/user/0/report.pdf", realPath("file:///data/user/0/report.pdf"));
    assertEquals("/storage/emulated/0/Download/scan.jpg", realPath("content://com.example.documents/files/scan.jpg"));

    ReadableMap error = (ReadableMap) realPath("content://com.example.missing/files/1");
    assertEquals("No file path for content://com.example.missing/files/1", error.getString("message"));
  }

  @Test
  public void stopFlashTurnsTheFirstTorchOffAndSpeakerFollowsTheSwitch() throws Exception {
    // Called before any camera exists, so stopFlash must cope with an empty camera list.
    bridge.stopFlash();

    CameraManager cameras = app.getSystemService(CameraManager.class);
    // Camera 0 is given a flash unit so its torch can be turned on here and then off by stopFlash.
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics shadowCharacteristics = Shadow.extract(characteristics);
    shadowCharacteristics.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
    shadowOf(cameras).addCamera("0", characteristics);
    cameras.setTorchMode("0", true);
    bridge.stopFlash();
    assertFalse(shadowOf(cameras).getTorchMode("0"));

    AudioManager audio = app.getSystemService(AudioManager.class);
    // true must turn the speakerphone on and false must turn it off again.
    bridge.switchAudioOutput(true);
    assertTrue(audio.isSpeakerphoneOn());
    bridge.switchAudioOutput(false);
    assertFalse(audio.isSpeakerphoneOn());
  }
}
