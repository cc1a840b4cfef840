// Stand-in for React Native (not served by the registry): the context of the React host. It keeps
// the native modules by name and the activity in front; calls to JavaScript modules (events) go
// to the listeners that the JavaScript side registered here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** The JavaScript side: it receives each call to a JavaScript module as its method name and arguments. */
  public interface JSListener {
    void onCall(String method, Object[] args);
  }

  private final Map<String, NativeModule> nativeModules = new ConcurrentHashMap<>();
  private final List<JSListener> jsListeners = new CopyOnWriteArrayList<>();
  private volatile Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void registerNativeModule(NativeModule module) {
    nativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String name) {
    return nativeModules.get(name);
  }

  public Collection<NativeModule> getNativeModules() {
    return nativeModules.values();
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public void addJSListener(JSListener listener) {
    jsListeners.add(listener);
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[] {moduleInterface},
        (proxy, method, args) -> {
          for (JSListener listener : jsListeners) {
            listener.onCall(method.getName(), args);
          }
          return null;
        }));
  }
}
