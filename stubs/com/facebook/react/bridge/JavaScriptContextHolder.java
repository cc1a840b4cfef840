// Stand-in for React Native (not served by the registry), new architecture: the JavaScript runtime's
// handle. Never created here.
package com.facebook.react.bridge;

public class JavaScriptContextHolder {
}
