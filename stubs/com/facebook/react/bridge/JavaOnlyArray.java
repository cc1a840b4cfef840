// Stand-in for React Native (not served by the registry): an array backed by a plain list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
  private final List<Object> values;

  private JavaOnlyArray(List<?> values) {
    this.values = new ArrayList<>(values);
  }

  public static JavaOnlyArray from(List<?> values) {
    return new JavaOnlyArray(values);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(values);
  }
}
