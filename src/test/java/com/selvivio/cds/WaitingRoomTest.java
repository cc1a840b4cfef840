package com.selvivio.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.net.InetSocketAddress;
import java.util.Map;

import pusherserver.ChannelsServer;

/** The waiting room over a real Pusher client and the local channels server. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomTest {
  /**
   * The same key is used by the server and by the client's auth map. The server signs with
   * whatever secret startWaitingRoom is given, and a secret other than SECRET makes the server
   * refuse.
   */
  private static final String KEY = "app-key";
  private static final String SECRET = "app-secret";
  /**
   * Pusher requires channel authorization for channels named with the "private-" prefix, so
   * subscribing goes through the auth endpoint.
   */
  private static final String CHANNEL = "private-consultation-42";

  private final Application app = RuntimeEnvironment.getApplication();
  private ChannelsServer server;
  private ServiceController<ConsultationService> service;
  private String authPath = "/pusher/auth";
  /**
   * The start intent is kept so a test can deliver it again as a second start command.
   */
  private Intent start;

  @After
  public void tearDown() throws Exception {
    if (MainApplication.pusherClient != null) {
      MainApplication.pusherClient.disconnect();
    }
    server.close();
  }

  private TBBridge startWaitingRoom(String medium, String authSecret) throws Exception {
    server = new ChannelsServer(KEY, SECRET, new InetSocketAddress("127.0.0.1", 80), authSecret);
    server.start();
    // The system's part: the service is created once, and bindings to it get its binder.
    service = Robolectric.buildService(ConsultationService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, ConsultationService.class), service.get().onBind(new Intent()));
    service.create();
    // Anything started so far is dropped, so the next started intent taken is the one the bridge
    // sends.
    shadowOf(app).clearStartedServices();
    TBBridge bridge = Host.module("TBBridge");
    bridge.startWaitingRoomService(server.authEndpoint().replace("/pusher/auth", authPath),
        JavaOnlyMap.from(Map.of("auth_key", KEY, "channel_name", CHANNEL, "cluster", "test", "use_tls", false)),
        medium, "Patient");
    // Polls up to 100 times, 50 ms apart (about 5 s), in case the start is sent after the bridge
    // call returns.
    start = nextStartedService();
    service.withIntent(start).startCommand(0, 1);
    // Runs the work posted to the main thread by the start command.
    shadowOf(Looper.getMainLooper()).idle();
    return bridge;
  }

  private Intent nextStartedService() throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      Intent intent = shadowOf(app).getNextStartedService();
      if (intent != null) {
        return intent;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no service was started");
  }

  private ShadowService shadow() {
    return shadowOf(service.get());
  }

  private boolean stopsWithin(long millis) throws InterruptedException {
    // With millis = 500, the deadline is now + 500,000,000 ns. The check after the loop also
    // counts a stop that lands right at the deadline.
    long end = System.nanoTime() + millis * 1_000_000;
    while (System.nanoTime() < end) {
      if (shadow().isStoppedBySelf()) {
        return true;
      }
      Thread.sleep(50);
    }
    return shadow().isStoppedBySelf();
  }

  /** Whether the service still holds the binding it made to itself when created. */
  private boolean boundToItself() {
    for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
      // The service's own connection is an inner class of ConsultationService, which tells it
      // apart from other connections.
      if (connection.getClass().getEnclosingClass() == ConsultationService.class) {
        return true;
      }
    }
    return false;
  }

  private void status(String status) {
    // location is itself a JSON string inside the event, so its quotes are escaped once for the
    // JSON and once for Java. Only status changes between calls.
    server.trigger(CHANNEL, "consultation-status", "{\"status\":\"" + status + "\",\"location\":\"{\\\"name\\\":\\\"Dr. Lina\\\",\\\"image\\\":\\\"https://img/1.png\\\"}\"}");
  }

  @Test
  public void waitingRoomRunsInForegroundUntilTheConsultationCloses() throws Exception {
    startWaitingRoom("VIDEO", SECRET);
    Notification ongoing = shadow().getLastForegroundNotification();
    assertEquals("Consultation Ongoing", shadowOf(ongoing).getContentTitle().toString());
    assertEquals("selvivioConsultationStatus", ongoing.getChannelId());
    assertTrue(server.awaitSubscription(CHANNEL, 10_000));

    status("in_queue");
    // in_queue must keep the service running; 500 ms is the window given to prove it.
    assertFalse(stopsWithin(500));
    status("closed");
    assertTrue(stopsWithin(5_000));
    assertTrue(shadow().isForegroundStopped());
    // Stopping also releases the self-binding made when the service was created.
    assertFalse(boundToItself());
  }

  @Test
  public void aSecondStartKeepsTheNewConsultationRunning() throws Exception {
    startWaitingRoom("VIDEO", SECRET);
    assertTrue(server.awaitSubscription(CHANNEL, 10_000));
    // Delivers the same intent again with start id 2. This second start must not stop the service,
    // and "closed" must still stop it afterwards.
    service.withIntent(start).startCommand(0, 2);
    assertFalse(stopsWithin(1_000));
    status("closed");
    assertTrue(stopsWithin(5_000));
  }

  @Test
  public void inProgressStopsUnlessTheMediumIsGsm() throws Exception {
    startWaitingRoom("GSM", SECRET);
    assertTrue(server.awaitSubscription(CHANNEL, 10_000));
    status("in_progress");
    assertFalse(stopsWithin(1_000));
    // Closes the first server and client so the second run can bind port 80 again and starts from
    // a fresh client.
    tearDown();

    startWaitingRoom("VIDEO", SECRET);
    assertTrue(server.awaitSubscription(CHANNEL, 10_000));
    status("in_progress");
    assertTrue(stopsWithin(5_000));
  }

  /** The server refuses the signature and closes the connection: the same end as a dropped connection. */
  @Test
  public void wrongAuthSignatureStopsTheService() throws Exception {
    startWaitingRoom("VIDEO", "not-the-app-secret");
    assertTrue(stopsWithin(10_000));
  }

  @Test
  public void refusedChannelAuthStopsTheService() throws Exception {
    // The auth request goes to a path the server does not serve, so channel authorization fails.
    authPath = "/not-the-auth-endpoint";
    startWaitingRoom("VIDEO", SECRET);
    assertTrue(stopsWithin(10_000));
  }

  @Test
  public void stopWidgetStopsTheServiceOnce() throws Exception {
    TBBridge bridge = startWaitingRoom("VIDEO", SECRET);
    assertTrue(server.awaitSubscription(CHANNEL, 10_000));

    // Cleared so the next started intent taken is the stop intent.
    shadowOf(app).clearStartedServices();
    bridge.stopWidget();
    Intent stop = nextStartedService();
    assertEquals("STOP_SERVICE_ACTION", stop.getAction());
    service.withIntent(stop).startCommand(0, 2);
    assertTrue(shadow().isStoppedBySelf());

    // After the service has stopped, a second stopWidget starts nothing.
    bridge.stopWidget();
    assertNull(shadowOf(app).getNextStartedService());
  }
}
