// Stand-in for React Native (not served by the registry): a map backed by a plain map. Nested maps
// and lists are read as ReadableMap and ReadableArray.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new HashMap<>();

  public JavaOnlyMap() {
  }

  public static JavaOnlyMap from(Map<String, ?> values) {
    JavaOnlyMap map = new JavaOnlyMap();
    map.values.putAll(values);
    return map;
  }

  @Override
  public boolean hasKey(String name) {
    return values.containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) values.get(name);
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) values.get(name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public ReadableMap getMap(String name) {
    Object value = values.get(name);
    // A plain java.util.Map or List value is wrapped here as a new copy. React Native's
    // JavaOnlyMap only casts the stored value, so there such a value throws.
    return value instanceof Map ? from((Map<String, ?>) value) : (ReadableMap) value;
  }

  @Override
  public ReadableArray getArray(String name) {
    Object value = values.get(name);
    return value instanceof List ? JavaOnlyArray.from((List<?>) value) : (ReadableArray) value;
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(values);
  }

  @Override
  public void putString(String key, String value) {
    values.put(key, value);
  }
}
