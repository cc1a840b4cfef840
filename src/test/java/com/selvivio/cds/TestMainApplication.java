package com.selvivio.cds;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import java.nio.file.Files;

/**
 * Plays the system's part at start-up, then runs the app's own onCreate: Robolectric leaves
 * ApplicationInfo.nativeLibraryDir null (SoLoader.init then fails), so it gets an empty folder; and
 * Robolectric does not create the manifest's content providers, which the system does before
 * Application.onCreate.
 */
public class TestMainApplication extends MainApplication {
  @Override
  @SuppressWarnings("unchecked")
  public void onCreate() {
    try {
      if (getApplicationInfo().nativeLibraryDir == null) {
        getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("robolectric-native-libs").toString();
      }
      ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
      for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
