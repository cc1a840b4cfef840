// Stand-in for React Native's fbjni HybridData (not served by the registry): the holder of a native
// peer. No native library is loaded here, so it holds nothing.
package com.facebook.jni;

public class HybridData {
}
