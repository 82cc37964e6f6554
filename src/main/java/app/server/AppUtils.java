/*
 * Static helpers for requests, connectivity, map distances, cached images and checksums.
 * getCommonParams caches the app's version code as a request parameter. isOnline tests Wi-Fi or
 * mobile connectivity, and two methods turn metres into degree spans. loadCachedDrawable reads a
 * bitmap stored under an MD5-named file. Every checksum folds its inputs into one number by a
 * fixed formula and returns md5Hex of that number's decimal text, so the formula, the rounding and
 * the numeric type all decide the hash. getVersionCode uses rethrow to pass any failure up
 * unwrapped.
 */
package app.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AppUtils {
    /**
     * Built once on first use and never cleared, so the version code read then is reused for as
     * long as the class stays loaded.
     */
    static List<BasicNameValuePair> cachedParams = null;

    /**
     * @param context Context used to read the application version code
     * @return Copy of the cached common request parameters
     */
    public static List<BasicNameValuePair> getCommonParams(Context context)
            throws UnsupportedEncodingException, PackageManager.NameNotFoundException
    {
        if (cachedParams == null) {
            cachedParams = new ArrayList<BasicNameValuePair>();
            cachedParams
                    .add(new BasicNameValuePair("applicationVersionCode",
                            "" + getVersionCode(context))
                    );
        }
        // Returns a copy so callers can add their own pairs without changing the cached list.
        return new ArrayList<BasicNameValuePair>(cachedParams);
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException
    {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Throwable e) {
            // rethrow passes the original throwable up unchanged, so callers see
            // NameNotFoundException itself rather than a wrapper.
            throw rethrow(e);
        }
        return versionCode;
    }

    /**
     * @param url Url to be encoded
     * @return Encoded Url
     * @throws UnsupportedEncodingException This exception is thrown when given encoding is not supported.
     */
    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        // Form encoding: spaces become '+' and non-ASCII characters become UTF-8 percent escapes;
        // 'UTF8' is an accepted alias for the UTF-8 charset.
        return URLEncoder.encode(url, "UTF8");
    }

    /**
     * @param context Context to check connectivity
     * @return Internet connectivity state
     */
    public static boolean isOnline(Context context) {
        // Only the Wi-Fi and mobile network types are checked; a device connected only through any
        // other type gets false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mobileNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    static int earthRadius = 6378137; //in meters
    static 	public double metersToLatitudeDegrees(double meters)
    {
        // Since cos(0) is 1, asin(sin(x)) gives back x for small distances, where x is the
        // kilometres divided by 6371.01 taken as radians; e.g. 1000 m gives about 0.000157 rad,
        // 0.00899 degrees, and times 1.2 about 0.0108.
        double mean = Math.asin(Math.sin(meters/1000/6371.01)/Math.cos(Math.toRadians(0)));
        // abs makes the result non-negative, so -1000 m gives the same span as 1000 m.
        return Math.toDegrees(Math.abs(mean))*1.2f;
    }

    static public double metersToLongitudeDegrees(double meters)
    {

        // Same angle as the latitude version without the asin/sin step, then scaled by 0.8: 1000 m
        // gives about 0.0072 degrees.
        double mean = meters/1000/6371.01;
        return Math.toDegrees(Math.abs(mean))*0.8f;
    }

    /**
     * @param context      Context whose files directory holds the cache
     * @param url          Bitmap source
     * @param defaultValue Drawable returned if loading the cached bitmap fails
     * @return Cached drawable, or the default value if none could be loaded.
     */
    public static Drawable loadCachedDrawable(Context context, String url,
                                              Drawable defaultValue) {
        // Stays the default when url is null, the file is missing, or decoding or any other step
        // throws.
        Drawable result = defaultValue;
        if (url != null) {
            try {
                // The cache file name is md5Hex of the url inside the app's files directory, so it
                // depends on md5Hex's exact output.
                String fileDest = context.getFilesDir() + "/"
                        + md5Hex(url);
                File file = new File(fileDest);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file
                            .getAbsolutePath());
                    // decodeFile returns null for an unreadable file, so this call then throws and
                    // the catch keeps the default; otherwise the bitmap is marked high density for
                    // BitmapDrawable's scaling.
                    bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
                    result = new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * @param inputString Any String
     * @return Encoded String By MD5 Algorithm(Hex form)
     */
    public static String md5Hex(String inputString) {
        String result = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            m.update(inputString.getBytes());
            byte[] digest = m.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
                hexString.append(Integer.toHexString(0xFF & digest[i]));

            result = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * Hashes the position rounded down to three decimals, scaled by the id and offset by the random value.
     *
     * @return MD5 hex of the combined value.
     */
    public static String checksumLocation(int craftId, double latitude,
                                          double longitude, int random) {
        String value = "";
        // floor rounds toward negative infinity, so 35.1239 becomes 35.123 but -35.1231 becomes
        // -35.124.
        latitude = Math.floor(latitude * 1000) / 1000;
        longitude = Math.floor(longitude * 1000) / 1000;
        // The numeric sum is computed first and then appended to the empty string, so the hashed
        // text is Double.toString of it; e.g. craftId 2, latitude 1.5009, longitude 2.2501 and
        // random 3 give 2*(1.5+2.25)+3 = 10.5, hashed as '10.5'.
        value += (craftId * (longitude + latitude)) + random;
        return md5Hex(String.valueOf(value));
    }

    public static String checksumPair(int num1, int num2) {
        int value;
        // int arithmetic wraps on overflow; e.g. 1 and 2 give 23+6 = 29, hashed as '29'.
        value = (num1 * 23) + (num2 * 3);
        return md5Hex(String.valueOf(value));
    }

    public static String checksumProduct(int num1, int num2) {
        int value;
        // e.g. 3 and 4 give (3+4)*(4*2) = 56, hashed as '56'.
        value = (num1 + num2) * (num2 * 2);
        return md5Hex(String.valueOf(value));
    }


    public static String checksumMixed(int num1, int num2, int num3, double num4, int num5, int num6, int type) {
        double value;
        // e.g. num4 2.789 is floored to 2.78; with num1 to num3 at 1, num5 2, num6 1 and type 0
        // the total is 2.78+8 = 10.78, and the int cast hashes '10'.
        num4 = Math.floor(num4 * 100) / 100;
        value = num4 + (num1 + num2 + num3 + (num5 * 2) + num6 + type);
        return md5Hex(String.valueOf((int) value));
    }


    public static String checksumSum(int num1, int num2, int num3, int num4, int num5) {
        int value;
        // e.g. 1, 2, 3, 4, 5 give 1+2+9+20 = 32.
        value = num1 + num2 + (num3 * 3) + (num5 * num4);
        return md5Hex(String.valueOf(value));
    }

    public static String checksumStats(int num1, int num2, int num3, int num4, int num5,
                                       int num6, int num7, int num8, int num9, int num10,
                                       float num11, int num12, int num13) {
        float value;
        // A float sum, so ints above 2^24 lose precision and the text always has a decimal part;
        // e.g. twelve ints of 1 with num11 0.5 give '12.5', and all zeros give '0.0'.
        value = num1 + num11 + num6 + num4 + num3 + num10 + num2 + num8 + num5 + num9 + num7 + num12 + num13;
        return md5Hex(String.valueOf(value));
    }


    public static String checksumFloats(float num1, float num2, float num3, float num4, int num5, int num6) {
        float value;
        // e.g. 1, 1, 1, 1, 0, 0 give 4*2 = 8, hashed as '8.0'.
        value = (num1 + num2 + num3 + num4) * (num4 * 2) + num5 + num6;
        return md5Hex(String.valueOf(value));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write 'throw rethrow(e)'.
        throw (T) thrown;
    }
}
