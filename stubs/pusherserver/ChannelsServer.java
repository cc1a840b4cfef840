// Stand-in for the Pusher Channels service and the app backend's channel-auth endpoint (a server
// that can't be had here), on loopback. WebSocket side, Pusher protocol 7: connection established
// with a socket id, pusher:subscribe (private channels checked against the HMAC-SHA256 signature
// of "socket_id:channel_name" with the app secret; a wrong one is refused with close code 4009),
// subscription succeeded, ping/pong, events. HTTP side: the auth endpoint, which signs with the
// secret it was given. trigger() sends an event with JSON data to a channel's subscribers.
package pusherserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs two loopback servers from one object: the inner Sockets WebSocket server and an HTTP auth
 * endpoint, both built in the constructor and started together by start, which waits up to 10
 * seconds for the WebSocket side's onStart. As clients subscribe, Sockets fills the shared
 * subscribers map and releases a per-channel latch in subscribed. Because of that latch,
 * awaitSubscription may be called before or after the subscription happens, while trigger sends to
 * whatever sockets the map holds. Each latch opens once and stays open, so a later wait on the
 * same channel returns true at once, even after the client has unsubscribed.
 */
public class ChannelsServer implements AutoCloseable {
  private static final Gson GSON = new Gson();

  private final String appKey;
  private final String appSecret;
  private final Sockets sockets;
  private final HttpServer authServer;
  private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
  private final Map<String, CountDownLatch> subscribed = new ConcurrentHashMap<>();
  private final AtomicLong nextSocketId = new AtomicLong(1);

  /**
   * @param wsAddress where the WebSocket side listens (the client's ws port for the cluster host)
   * @param authSecret the secret the auth endpoint signs with (the app secret, or another to sign wrongly)
   */
  public ChannelsServer(String appKey, String appSecret, InetSocketAddress wsAddress, String authSecret) throws IOException {
    this.appKey = appKey;
    this.appSecret = appSecret;
    this.sockets = new Sockets(wsAddress);
    this.sockets.setReuseAddr(true);
    this.authServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    authServer.createContext("/pusher/auth", exchange -> {
      Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String socketId = form.get("socket_id");
      String channel = form.get("channel_name");
      byte[] body;
      int status;
      if (socketId == null || channel == null) {
        status = 400;
        body = "{\"error\":\"socket_id and channel_name are required\"}".getBytes(StandardCharsets.UTF_8);
      } else {
        status = 200;
        body = GSON.toJson(Map.of("auth", appKey + ":" + sign(authSecret, socketId + ":" + channel))).getBytes(StandardCharsets.UTF_8);
      }
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
  }

  public void start() throws InterruptedException {
    CountDownLatch started = new CountDownLatch(1);
    sockets.started = started;
    sockets.start();
    authServer.start();
    if (!started.await(10, TimeUnit.SECONDS)) {
      throw new IllegalStateException("The WebSocket side did not start");
    }
  }

  public String authEndpoint() {
    return "http://127.0.0.1:" + authServer.getAddress().getPort() + "/pusher/auth";
  }

  /** Waits until a client has subscribed to the channel. */
  public boolean awaitSubscription(String channel, long timeoutMillis) throws InterruptedException {
    return latch(channel).await(timeoutMillis, TimeUnit.MILLISECONDS);
  }

  /** Sends an event whose data is the given JSON text to the channel's subscribers. */
  public void trigger(String channel, String event, String jsonData) {
    String message = event(event, channel, jsonData);
    for (WebSocket socket : subscribers.getOrDefault(channel, Set.of())) {
      socket.send(message);
    }
  }

  /** Closes every client connection with a Pusher close code. */
  public void closeConnections(int code, String reason) {
    for (WebSocket socket : sockets.getConnections()) {
      socket.close(code, reason);
    }
  }

  @Override
  public void close() throws InterruptedException {
    authServer.stop(0);
    sockets.stop(1000);
  }

  private CountDownLatch latch(String channel) {
    return subscribed.computeIfAbsent(channel, name -> new CountDownLatch(1));
  }

  private static String sign(String secret, String text) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder hex = new StringBuilder();
      for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Map<String, String> parseForm(String body) {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  private static String event(String name, String channel, Object data) {
    JsonObject message = new JsonObject();
    message.addProperty("event", name);
    if (channel != null) {
      message.addProperty("channel", channel);
    }
    message.add("data", GSON.toJsonTree(data));
    return message.toString();
  }

  private final class Sockets extends WebSocketServer {
    volatile CountDownLatch started;

    Sockets(InetSocketAddress address) {
      super(address);
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
      String path = handshake.getResourceDescriptor();
      if (!path.startsWith("/app/" + appKey + "?") && !path.equals("/app/" + appKey)) {
        socket.send(event("pusher:error", null, Map.of("code", 4001, "message", "Unknown app key")));
        socket.close(4001, "Unknown app key");
        return;
      }
      String socketId = nextSocketId.getAndIncrement() + "." + System.identityHashCode(socket);
      socket.setAttachment(socketId);
      socket.send(event("pusher:connection_established", null,
          GSON.toJson(Map.of("socket_id", socketId, "activity_timeout", 120))));
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
      JsonObject message = JsonParser.parseString(text).getAsJsonObject();
      String name = message.get("event").getAsString();
      JsonElement data = message.get("data");
      JsonObject payload = data == null ? new JsonObject()
          : data.isJsonPrimitive() ? JsonParser.parseString(data.getAsString()).getAsJsonObject() : data.getAsJsonObject();
      switch (name) {
        case "pusher:ping":
          socket.send(event("pusher:pong", null, "{}"));
          break;
        case "pusher:subscribe":
          subscribe(socket, payload.get("channel").getAsString(), payload.has("auth") ? payload.get("auth").getAsString() : null);
          break;
        case "pusher:unsubscribe":
          subscribers.getOrDefault(payload.get("channel").getAsString(), Set.of()).remove(socket);
          break;
        default:
          break;
      }
    }

    private void subscribe(WebSocket socket, String channel, String auth) {
      // Only channels named private- are checked here. The Pusher service also requires a signed
      // auth for presence- channels, but this stub subscribes those like public ones, without any
      // check.
      if (channel.startsWith("private-")) {
        String expected = appKey + ":" + sign(appSecret, socket.getAttachment() + ":" + channel);
        if (!expected.equals(auth)) {
          socket.send(event("pusher:error", null, Map.of("code", 4009, "message", "Invalid signature for " + channel)));
          socket.close(4009, "Connection not authorized");
          return;
        }
      }
      subscribers.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(socket);
      socket.send(event("pusher_internal:subscription_succeeded", channel, "{}"));
      latch(channel).countDown();
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
      for (Set<WebSocket> sockets : subscribers.values()) {
        sockets.remove(socket);
      }
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
    }

    @Override
    public void onStart() {
      started.countDown();
    }
  }
}
