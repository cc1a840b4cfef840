// Stand-in for React Native (not served by the registry): the layout direction settings, kept in
// SharedPreferences.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class I18nUtil {
  private static final String PREFS = "react_native_i18n";
  private static final String ALLOW_RTL = "allow_rtl";
  private static final String FORCE_RTL = "force_rtl";
  private static final I18nUtil INSTANCE = new I18nUtil();

  public static I18nUtil getInstance() {
    return INSTANCE;
  }

  /** Right-to-left when allowed, and either forced or the device language is written right to left. */
  public boolean isRTL(Context context) {
    SharedPreferences prefs = prefs(context);
    boolean localeRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    return prefs.getBoolean(ALLOW_RTL, true) && (prefs.getBoolean(FORCE_RTL, false) || localeRtl);
  }

  public void allowRTL(Context context, boolean allowRTL) {
    prefs(context).edit().putBoolean(ALLOW_RTL, allowRTL).apply();
  }

  public void forceRTL(Context context, boolean forceRTL) {
    prefs(context).edit().putBoolean(FORCE_RTL, forceRTL).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }
}
