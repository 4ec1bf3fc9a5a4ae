/*
 * Downloads a JSON config on a background thread, then parses it on the UI thread. Its ad settings
 * are stored in AdPrefs, and each promoted-app entry becomes a PromoApp that is handed to the
 * listener. Only a 200 response body is written to a private cache file. Network, HTTP and read
 * failures come back as an empty string or exception text, which JSON parsing rejects, so they
 * reach onConfigError. The constructor starts the fetch immediately. Because the parse is posted
 * to the UI queue, a listener set in the same UI-thread task as the constructor still receives the
 * result.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ConfigCallback;
import models.PromoApp;

public class ConfigFetcher {

    public URL remoteUrl;
    public ConfigCallback listener;
    public String tag = "ConnectionHelper";
    public final String cacheFileName = "ConnectionHelper.json";
    /**
     * This list is never cleared, so each parseConfig call appends to the entries from earlier
     * calls.
     */
    public final List<PromoApp> promotedApps = new ArrayList<>();
    public Activity activity;
    public final Context ct;
    public final String  configUrl;
    public AdPrefs adPrefs;


    /**
     * System services and files use the application context. The activity itself is needed only to
     * post the parse back to the UI thread.
     */
    public ConfigFetcher(Activity activity, String configPath) {
        this.activity = activity;
        this.ct = activity.getApplicationContext();
        this.configUrl = configPath;
        this.adPrefs = new AdPrefs( activity.getApplicationContext());
        startFetch();
    }



    /**
     * Lines are joined without their line breaks, which keeps a JSON document valid. With
     * shouldCache set, the joined text is saved before it is returned. On a read error the
     * exception text is returned instead of content.
     */
    public final String readStream(Reader is, boolean shouldCache) {
        try {
            BufferedReader reader = new BufferedReader(is);
            String line;

            StringBuilder configStr = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                configStr.append(line);
            }

            // Cache the fetched config
            if (shouldCache) {
                cacheConfig(configStr.toString());
            }

            return configStr.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * On API 23 and later, only an active network with a cellular or Wi-Fi transport counts, so
     * any other transport alone gives false. On older versions, Wi-Fi or mobile types count, and
     * any other type counts if it is connected or connecting.
     */
    @SuppressLint("MissingPermission")
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm =  (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCapabilities != null) {
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        return true;
                }
            } else {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                if(activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    } else if (activeNetworkInfo.isConnectedOrConnecting()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final String fetchConfig() {
        // Without a network it returns "" and makes no request, and parseConfig then fails on that
        // empty text.
        if (isNetworkAvailable()){

            try {
                remoteUrl = new URL(configUrl);
            } catch (MalformedURLException e) {
                return e.toString();
            }
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) remoteUrl.openConnection();
                // The read timeout is 15 s and the connect timeout is 10 s. Exceeding either
                // throws an IOException, which is caught below and returned as its text.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
            } catch (IOException e) {
                return e.toString();
            }

            try {
                int responseCode = conn.getResponseCode();
                // Any status other than 200 yields "", so only a 200 body reaches readStream and
                // the cache file.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return "";
                }

                InputStream inputStream = conn.getInputStream();
                return readStream(new InputStreamReader(inputStream), true);
            } catch (IOException e) {
                return e.toString();
            } finally {
                // Runs on every path once the connection exists, including the early return of ""
                // for a non-200 status.
                conn.disconnect();
            }
        }else {

            return "";
        }

    }
    /**
     * Picks one of seven fixed values uniformly, so index 2 gives 4.5. A new Random is created on
     * each call, and the catch falls back to 4.0.
     */
    public final float randomRating(){
        try {
            float[] nums = {4.0f, 4.3f, 4.5f, 4.7f,4.8f, 4.9f, 5.0f};
            int randomIndex = new Random().nextInt(nums.length);

            return nums[randomIndex];
        }catch (Exception exception){
            return 4.0f;
        }
    }

    /**
     * A missing key or wrong type anywhere throws JSONException and goes to onConfigError. Ad
     * values saved before the failing key stay stored, and apps added before a failing entry stay
     * in promotedApps but are not delivered to the listener.
     */
    public void parseConfig(String jConfig) {
        try {
            JSONObject jObject = new JSONObject(jConfig);

            JSONObject jAdsObject = jObject.getJSONObject("AdsController");
            adPrefs.setAdNetwork(jAdsObject.getString("AdNetwork"));
            adPrefs.setAdMobId(jAdsObject.getString("AdMob_ID"));
            adPrefs.setAdMobBanner(jAdsObject.getString("AdMob_Banner"));
            adPrefs.setAdMobInterstitial(jAdsObject.getString("AdMob_InterstitialAd"));
            adPrefs.setAdMobReward(jAdsObject.getString("AdMob_RewardAd"));
            adPrefs.setUnityGameId(jAdsObject.getString("Unity_GameID"));
            adPrefs.setUnityBanner(jAdsObject.getString("Unity_Banner"));
            adPrefs.setUnityInterstitial(jAdsObject.getString("Unity_InterstitialAd"));
            adPrefs.setUnityReward(jAdsObject.getString("Unity_RewardAd"));
            adPrefs.setIronSourceKey(jAdsObject.getString("IronSourceKey"));

            JSONArray jAppsArray = jObject.getJSONArray("AppsPromote");

            for (int i = 0; i < jAppsArray.length(); i++) {
                JSONObject jApp = jAppsArray.getJSONObject(i);
                String name = jApp.getString("name");
                String icon = jApp.getString("icon");
                String pkgName = jApp.getString("packageName");
                String downloads = jApp.getString("download");
                // The downloads value is passed before pkgName here, and each app gets its own
                // random rating.
                PromoApp app = new PromoApp(name, icon, downloads, pkgName, randomRating());
                promotedApps.add(app);

            }

            if (listener != null) {
                listener.onConfigLoaded(promotedApps);
            }

        } catch (JSONException jsonException) {
            if (listener != null) {
                listener.onConfigError(jsonException.getMessage());
            }

        }
    }

    private void applyConfig(final String jConfig) {
        parseConfig(jConfig);
    }
    /**
     * Runs on the worker thread, where the blocking network read happens. Only the parse, which
     * writes prefs and calls the listener, is posted to the UI thread.
     */
    private void fetchAndApply() {
        final String config = fetchConfig();
        activity.runOnUiThread(() -> {
            applyConfig(config);
        });
    }

    public final void startFetch() {
        // Each call starts a new thread, so calling startFetch again runs a second fetch that
        // appends to the same promotedApps.
        Thread thread = new Thread(this::fetchAndApply);
        thread.start();

    }

    /**
     * Overwrites the file in the app's private files directory with the raw config text. A write
     * error is only logged and does not change the text that fetchConfig returns.
     */
    public final void cacheConfig(String config) {
        // Try to save the config as a JSON file
        try {
            OutputStreamWriter osw = new OutputStreamWriter(ct.openFileOutput(cacheFileName, Context.MODE_PRIVATE));
            osw.write(config);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(ConfigCallback listener) {
        this.listener = listener;
    }
 }
