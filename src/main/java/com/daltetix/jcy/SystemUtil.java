/*
 * Gathers facts about the running app and the device for getDeviceInfo, each from a static method
 * that looks it up through the application instance. Lookups of identifiers that the system may
 * withhold, or that may come back null, go through orEmpty, which turns an exception or a null
 * result into "". The name, version, package, locale and screen facts are not wrapped, so whatever
 * those calls throw reaches the caller.
 */
package com.daltetix.jcy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.DeviceUtilx;

import java.util.Locale;
import java.util.concurrent.Callable;

import androidlib.updatelibrary.AppUtilx;

/**
 * Facts about the app and the device for getDeviceInfo. A fact the system does not give to the
 * app (phone identifiers on Android 10 and later) reads as "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class SystemUtil {

    // Each lookup asks for the Context anew here rather than keeping one in a field.
    private static Context context() {
        return AndroidApplication.getInstance();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Catches any Exception from call(), including a SecurityException from a telephony call made
    // without the permission. A null service or null result also gives "", so getLine1Number
    // returning null yields "".
    private static String orEmpty(Callable<String> fact) {
        try {
            String value = fact.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String AppSignature() {
        // Only the first signature is returned, in its hex character form. A null or empty
        // signature array also gives "".
        return orEmpty(() -> {
            Signature[] signatures = context().getPackageManager()
                    .getPackageInfo(PackgeName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        });
    }

    public static String AppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static int VersionCode() {
        return AppUtilx.getAppVersionCode(context());
    }

    public static String VersionName() {
        return DeviceUtilx.getVerName(context());
    }

    public static String PackgeName() {
        return context().getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static String IMEI() {
        return orEmpty(() -> telephony().getDeviceId());
    }

    public static String IMSI() {
        return orEmpty(() -> telephony().getSubscriberId());
    }

    public static String Num() {
        return orEmpty(() -> telephony().getLine1Number());
    }

    public static String SN() {
        return orEmpty(Build::getSerial);
    }

    public static String SIM() {
        return orEmpty(() -> telephony().getSimSerialNumber());
    }

    public static String ID() {
        return orEmpty(() -> Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String MAC() {
        // The Wi-Fi service comes from the application context. If the service or its connection
        // info is null, the resulting exception ends in "" through orEmpty.
        return orEmpty(() -> ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getMacAddress());
    }

    // Country and Language follow the process's default locale, e.g. "CN" and "zh". Either may be
    // "" when the locale does not set it.
    public static String Country() {
        return Locale.getDefault().getCountry();
    }

    public static String Language() {
        return Locale.getDefault().getLanguage();
    }

    // Height is the heightPixels of the resources' display metrics, while the width comes from
    // ScreenUtilx.
    public static int Height() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static int Width() {
        return ScreenUtilx.getScreenWidth(context());
    }
}
