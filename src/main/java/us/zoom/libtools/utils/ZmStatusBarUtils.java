package us.zoom.libtools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import us.zoom.video_sdk.RomInfo;

/**
 * the statusBar helper and status helper
 */
public class ZmStatusBarUtils {

    /**
     * set dark status bar icons on Meizu through its private layout flags
     */
    private static boolean setMeizuDarkStatusBar(Activity activity,
                                                 boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                // These fields exist only on Meizu builds; elsewhere getDeclaredField throws
                // NoSuchFieldException and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                try {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // The flag bit is a static constant, so it is read with a null receiver; the
                    // flags word belongs to this window's attributes.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(attrs);
                    if (dark) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(attrs, value);
                    // Changing the fields of attrs alone has no effect on the window;
                    // setAttributes applies them.
                    window.setAttributes(attrs);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the fields never stay accessible after
                    // this call.
                    darkFlag.setAccessible(false);
                    meizuFlags.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return result;
    }




    /**
     * set miui status bar dark mode
     *
     * @param darkMode set dark
     * @param activity target activity
     * @return true if the flag was applied
     */
    private static boolean setMiuiDarkStatusBar(Activity activity, boolean darkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(null);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag sets dark mode, passing 0
            // with the same mask clears it.
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {}
        return false;
    }

    /**
     * get status bar height.
     *
     * @param context target context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                return res.getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            ZmExceptionDumpUtils.throwThrowable(e);
        }

        // Used when the dimension is not found or the lookup fails; a lookup failure is only
        // logged, because strict mode is off.
        return ZmUIUtils.dip2px(context, 25);
    }

    /**
     * set navigation bar color with id
     * @param activity target activity
     * @param darkText use dark navigation bar icons
     * @param id colorId
     */
    public static void renderNavigationBar(final Activity activity, final boolean darkText,int id) {
        // Below Android 10 this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (darkText) {
                // The light flag makes the navigation bar icons dark.
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
            // The bar color only takes effect while the window draws system bar backgrounds and
            // the status bar is not translucent; this also undoes setTranslucentStatus.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setNavigationBarColor(ContextCompat.getColor( activity,id));
        }
    }



    /**
     * set status bar color
     *
     * @param activity target activity
     * @param darkText should set the text color to darkgrey
     * @param colorId   int id values of color
     * @param needPureColor when true, the status bar is left unchanged
     */
    public static void renderStatueBar(final Activity activity,final boolean darkText, int colorId, boolean needPureColor) {
        if (activity == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorId);
        renderStatueBarByColorInt(activity, darkText, color, needPureColor);
    }

    /**
     * set status bar with color int value
     * @param activity target activity
     * @param darkText should dark text color
     * @param color color int value
     * @param needPureColor when true, the status bar is left unchanged
     */
    public static void renderStatueBarByColorInt(final Activity activity, final boolean darkText, int color, boolean needPureColor) {
        // When true, neither the icon shade nor the color is changed.
        if (needPureColor) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (darkText) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }
    /**
     * Sets the status bar dark mode for the given activity.
     *
     * @param activity The activity to set the status bar dark mode for.
     * @param dark True to set the status bar to dark mode, false otherwise.
     * @return True if the status bar dark mode was set successfully, false otherwise.
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null) {
            return false;
        }

        // MIUI is checked before Meizu; a ROM that is neither is left unchanged and the method
        // returns false.
        if (RomInfo.getMiuiVersion() >= 4) {
            return setMiuiDarkStatusBar(activity, dark);
        } else if (RomInfo.isMeizu()) {
            return setMeizuDarkStatusBar(activity, dark);
        }
        return false;

    }


    /**
     * Sets the status bar to translucent for the given activity.
     *
     * @param activity The activity to set the status bar translucent for.
     * @param on not used; the status bar is always made translucent.
     * @return True if the status bar translucent was set successfully, false otherwise.
     */
    public static boolean setTranslucentStatus(Activity activity, boolean on) {
        if (activity == null) {
            return false;
        }

        Window win = activity.getWindow();
        if (win == null) {
            return false;
        }
        // Reverses the flags set by the render methods; the on argument has no effect.
        win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return true;
    }

}
