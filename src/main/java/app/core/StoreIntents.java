/*
 * Static helpers that launch other apps through intents. They open a URL, open an app's Play Store
 * page with a web fallback, rate or share this app, open the privacy policy, show a toast, and
 * check whether one fixed package is installed. Every launcher sets FLAG_ACTIVITY_NEW_TASK, so it
 * can be called from a non-activity context. When no app can handle the intent, each launcher
 * shows noAppMessage instead of throwing. The strings are public static and not final, so callers
 * can replace the messages or addresses before use.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class StoreIntents {
    public static String noAppMessage="There is no app available";
    public static String installPrompt="Install from Google play store :\n";
    public static String playStoreUrl="https://play.google.com/store/apps/details?id=";
    public static String marketUrl="market://details?id=";
    public static String playStorePackage="com.android.vending";
    public static String privacyPolicyUrl="https://apps.example/privacy-policy.html";
    public static String[] loadingMessages = {
            "file downloading successful"
            ,
            "file downloading successful"
            ,
            "unpack file elrolio."
            ,
            "unpack file elrolio.."
            ,
            "unpack file elrolio..."
            ,
            "unpack file elrolio."
            ,
            "unpack file elrolio.."
            ,
            "scanning files."
            ,
            "scanning files.."
            ,
            "scanning files..."
            ,
            "prepare setup"
            ,
            "prepare setup"
            ,
            "pack ready for use"
            ,
            "done"
            ,
            "done"};

    /**
     * Checks for a handler first, because startActivity throws ActivityNotFoundException when no
     * app accepts the URL.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // CLEAR_TASK only takes effect together with NEW_TASK, so both are set, and CLEAR_TOP is
        // added on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static void openInStore(Context context,String packageName) {
        try {
            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(marketUrl +packageName));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent1.setPackage(playStorePackage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent1);
        } catch (ActivityNotFoundException e2) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(playStoreUrl+packageName));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent2.setPackage(playStorePackage);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (canHandleIntent(context, intent2)) {
                context.startActivity(intent2);
            } else {
                Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, meaning one that an
     * implicit startActivity could pick. On Android 11 and later, handlers that are hidden by
     * package-visibility rules count as absent.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicyUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same two-step path as openInStore, using this app's own package name as the id.
     */
    public static void rateApp(Context context) {
        try {
            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(marketUrl + context.getPackageName()));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent1.setPackage(playStorePackage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent1);
        } catch (ActivityNotFoundException e2) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(playStoreUrl + context.getPackageName()));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent2.setPackage(playStorePackage);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (canHandleIntent(context, intent2)) {
                context.startActivity(intent2);
            } else {
                Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends plain text made of installPrompt followed by playStoreUrl and this app's package name.
     * For package "a.b", the link part is playStoreUrl + "a.b".
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", installPrompt+playStoreUrl + context.getPackageName());
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (canHandleIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, noAppMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Looks up one fixed package name. NameNotFoundException leaves the flag false, and any other
     * exception also returns false. API 33 and later use the PackageInfoFlags overload, while
     * older versions use the int one. On Android 11 and later, a package hidden by visibility
     * rules also reads as not installed.
     */
    public static boolean isGameInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            boolean app_installed = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES));
                } else {
                    pm.getPackageInfo("com.mojang.minecraftpe", PackageManager.GET_ACTIVITIES);
                }
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return app_installed;
        } catch (Exception e2) {
            return false;
        }
    }
}
