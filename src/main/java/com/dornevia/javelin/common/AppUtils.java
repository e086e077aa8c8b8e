/*
 * Static helpers used across the app that keep nothing between calls: toasts and an undo bar, dp,
 * sp and pixel conversions, screen and network queries, URL scheme stripping, checks of which apps
 * handle a URL, downloads, and clipboard and email intents. The state they share lives outside the
 * class. The "settings" SharedPreferences file is read by both applyUserLocale and downloadFile.
 * The UsageSettings trial-day value is read by both isFastNetwork and hasPurchasedPro. Every
 * method works through a Context or Activity the caller supplies.
 */
package com.dornevia.javelin.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.cocosw.undobar.UndoBarController.UndoBar;
import com.cocosw.undobar.UndoBarStyle;
import com.dornevia.javelin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Shows an undo bar over the activity with fade-in and fade-out animations and returns it to
     * the caller.
     */
    public static UndoBar showUndoBar(Activity activity, String text, com.cocosw.undobar.o listener) {
        UndoBarStyle undobarStyle = new UndoBarStyle(R.drawable.ic_undobar_undo,
                R.string.undo,
                R.drawable.blue_shadow,
                2000
        );

        // The fade animations come from the platform's android.R.anim set, loaded against the
        // activity.
        undobarStyle.a(
                AnimationUtils.loadAnimation(activity,  android.R.anim.fade_in),
                AnimationUtils.loadAnimation(activity, android.R.anim.fade_out)
        );
        UndoBar bar = new UndoBar(activity);
        bar.a(text);
        bar.a(listener);
        bar.a(false);
        bar.a(undobarStyle);
        bar.a();
        return bar;
    }

    /**
     * True when more activities handle this URL than handle a plain http URL, meaning some app
     * other than the browsers claims it.
     */
    public static boolean hasMoreUrlHandlers(Context context, String url) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A fixed http address serves only as a probe: whatever resolves it is counted as a
        // browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://getgom.com"));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> browsers = pm.queryIntentActivities(browserIntent, 0);
        List<ResolveInfo> urlHandlers = pm.queryIntentActivities(urlIntent, 0);

        // Example: 3 browsers and 4 handlers for the URL give true. Equal counts give false even
        // when the two lists hold different apps.
        return urlHandlers.size() > browsers.size();
    }

    /**
     * Falls back to the device's current language when no choice is stored. Only a language code
     * is kept, so any country variant is dropped.
     */
    public static void applyUserLocale(Context context) {
        // The same "settings" file that downloadFile reads.
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String language = preferences.getString(PreferenceKey.USER_SELECTED_LOCALE_LANG.getKey(),
                Locale.getDefault().getLanguage());

        // Example: a stored "pt" gives Locale("pt"), and a device default of en-GB falls back to
        // plain "en".
        Locale locale = new Locale(language);

        // A fresh Configuration is passed with only the locale set.
        Configuration config = new Configuration();
        config.locale = locale;
        // updateConfiguration changes this Resources object in place, so later lookups through it
        // use the new locale, while views already inflated keep their current text.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String generateUuid() {
        // A random type-4 UUID in its 36-character hyphenated form.
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * Any exception while resolving, such as no activity matching the homepage URL, is reported as
     * true.
     */
    public static boolean isDefaultBrowserOurs(Context context) {
        String url = AppConfig.homepageUrl;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        try {
            // The package of the activity the system would open for the homepage URL is compared
            // with this app's own package.
            String packageName = packageManager.resolveActivity(browserIntent, 0).activityInfo.packageName;
            return packageName.equals(context.getPackageName());
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Returns 0 when the platform defines no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        // Looked up by name at runtime in the platform's "android" package, because the public
        // android.R.dimen has no such constant.
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Only the Wi-Fi network is consulted, so a mobile-data-only connection returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMan =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static boolean isLandscape(Context context) {
      // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
      return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Same by-name lookup as getStatusBarHeight, giving 0 when the platform has no such
        // dimension.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isAllowed(Context context) {
        return true;
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * scaledDensity includes the user's font scale. A null px throws on unboxing.
     */
    public static float pixelsToSp(Context context, Float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: a scaledDensity of 3.0 turns 48 px into 16 sp.
        return px/scaledDensity;
    }

    public static float pixelsToDp(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp scale. At 480 dpi the factor is 3, so 300 px gives 100 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static int dpToPixels(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Density 2.625 with 10 dp gives
        // 26.25 + 0.5, which truncates to 26.
        return (int) (density * dp + 0.5f);
    }

    public static String stripScheme(String originURL) {
        String result = null;
        if(originURL != null) {
            String[] array = originURL.split("http://www.", 2);
            if(array.length > 1) { result = array[1]; }
            else {
                array = originURL.split("https://www.", 2);
                if(array.length > 1) { result = array[1]; }
                else {
                    array = originURL.split("http://", 2);
                    if(array.length > 1) { result = array[1]; }
                    else {
                        array = originURL.split("https://", 2);
                        if(array.length > 1) { result = array[1]; }
                        else { result = originURL; }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The shown toast is returned so the caller can cancel it early.
     */
    public static Toast showToast(Context context, String message, int length) {
        Toast toast = Toast.makeText(context, message, length);
        toast.show();
        return toast;
    }

    public static Toast showToastWithGravity(Context context, String message, int length, int gravity) {
        Toast toast = Toast.makeText(context, message, length);
        // Zero x and y offsets place the toast right at the gravity edge.
        toast.setGravity(gravity, 0, 0);
        toast.show();
        return toast;
    }

    /**
     * Keeps only account names that look like email addresses. Duplicates are removed and account
     * order is kept. The list is empty when there are none.
     */
    public static List getDeviceEmails(Context context) {
        List emails = new ArrayList();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        // getAccounts returns accounts of every type, so only the email pattern filters out names
        // that are not addresses.
        Account[] accounts = accountManager.getAccounts();
        for(Account account : accounts){

            String email = account.name;

            if (emailPattern.matcher(email).matches() && (!emails.contains(email))) {
                emails.add(email);
            }
        }
        return emails;
    }

    /**
     * A diagonal over 6.9 inches counts as a tablet. A failed measurement yields 0.0, which counts
     * as a phone.
     */
    public static Boolean isTablet(Context context) {
        double screenDiagonalInches = getScreenDiagonalInches(context);
        return screenDiagonalInches > 6.9;
    }

    public static Double getScreenDiagonalInches(Context context) {
        Double result = 0.0;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels divided by dpi gives inches. 1080 px at 480 dpi is 2.25 in; with 1920 px high
            // that is 4 in, for a diagonal of about 4.59 in.
            float widthInches = dm.widthPixels / dm.xdpi;
            float heightInches = dm.heightPixels / dm.ydpi;
            // Pythagoras on the two sides in inches; xdpi and ydpi are separate physical densities
            // and can differ.
            result = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        } catch (Throwable t) {}
        return result;
    }

    public static void copyToClipboard(Context ctx, String stringToCopy) {
        ClipboardManager clipboard = (ClipboardManager) ctx
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("label", stringToCopy);
        // setPrimaryClip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The file name is guessed from the URL, content disposition and MIME type. The target folder
     * comes from the "download" setting and defaults to the public Downloads directory.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadFile(Context context, String url, String contentDisposition, String mimetype) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            // The Request constructor throws IllegalArgumentException for URIs that are not http
            // or https, and the catch turns that into a toast.
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            request.setTitle(fileName);
            request.setDescription(url);
            // Media scanning and the completed-download notification are requested only when
            // AppConfig.sdkVersion reports Honeycomb or later.
            if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            String directory = preferences.getString("download", Environment.DIRECTORY_DOWNLOADS);
            // The stored value is used as a directory name under external storage's public root,
            // with the standard Downloads folder as the default.
            request.setDestinationInExternalPublicDir(directory, fileName);

            // enqueue hands the download to the system DownloadManager and returns; progress and
            // later errors are not reported here.
            downloadManager.enqueue(request);
        } catch (NullPointerException e) {
            Toast.makeText(context, "Error Downloading File", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, "Error Downloading File", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
        }
    }

    public static boolean isFastNetwork(Context context) {
        // True only when the trial-day value is exactly 30 or 20.
        return UsageSettings.getTrialDays(context) == 30
                || UsageSettings.getTrialDays(context) == 20;
    }

    public static boolean hasPurchasedPro(Context context) {
        // 30 is the pro account type; 20 is a gifted one, which was not bought.
        return UsageSettings.getTrialDays(context) == 30;
    }

    public static Toast showShortToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Intent buildEmailIntent(Context context, String to, String subject,
                                          String text, String cc) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL and EXTRA_CC take String arrays, so each single address is wrapped in a
        // one-element array.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        email.putExtra(Intent.EXTRA_TEXT , text);
        email.putExtra(Intent.EXTRA_SUBJECT , subject);
        email.putExtra(Intent.EXTRA_CC, new String[] { cc });
        // This MIME type limits the chooser to apps that accept message/rfc822.
        email.setType("message/rfc822");
        return email;
    }


}
