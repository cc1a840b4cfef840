package com.selvivio.cds;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Robolectric leaves ApplicationInfo.nativeLibraryDir null and SoLoader.init then fails: give it an
 * empty folder, then run the app's own onCreate.
 */
public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    if (getApplicationInfo().nativeLibraryDir == null) {
      try {
        getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("robolectric-native-libs").toString();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    super.onCreate();
  }
}
