/*
 * Reads the installed app's version code from the package manager, and returns 0 when the package
 * can't be found.
 */
package androidlib.updatelibrary;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtilx {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
