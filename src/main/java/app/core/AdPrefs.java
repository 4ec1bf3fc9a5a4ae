/*
 * Keeps the app's ad settings, a policy-accepted flag and earned-reward markers in one private
 * SharedPreferences file named "ApplicationPrefs". Each setter writes one key through the shared
 * editor and calls apply(), so the change is visible in memory at once and written to disk in the
 * background. Each getter reads the same key back with a fixed default. ConfigFetcher fills the ad
 * keys from the remote config, so the ad getters return their defaults until a config has been
 * parsed.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {


	public final String acceptPolicyKey="AcceptPolicy";
	public final String earnedRewardKey="EarnedReward";
	public final String adNetworkKey="AdNetwork";
	public final String admobIdKey="AdMob_ID";
	public final String admobBannerKey="AdMobBanner";
	public final String admobInterstitialKey="AdMobInterstitial";
	public final String admobOpenAdKey="AdMobOpenAd";
	public final String admobRewardKey="AdMobReward";
	public final String unityGameIdKey="UnityGameID";
	public final String unityBannerKey="UnityBanner";
	public final String unityInterstitialKey="UnityInterstitial";
	public final String unityRewardKey="UnityReward";
	public final String ironSourceKeyKey="IronSourceKey";
	public final SharedPreferences prefs;
	/**
	 * The editor is created once in the constructor and reused by every setter. apply() commits
	 * the pending puts without discarding the editor, so later puts on it still take effect.
	 */
	public final SharedPreferences.Editor editor;

	/**
	 * The lint check for an edit() that is never applied is suppressed here because the editor is
	 * kept in a field and each setter applies it.
	 */
	@SuppressLint("CommitPrefEdits")
	public AdPrefs(Context context) {
		//preserving our settings using shared preferences
		prefs = context.getSharedPreferences("ApplicationPrefs", Context.MODE_PRIVATE);
		editor = prefs.edit();


	}

	public void setAcceptPolicy(boolean  value){
		editor.putBoolean(acceptPolicyKey, value);
		editor.apply();
	}
	public void setEarnedReward(int value){
		// The stored key contains the value itself. For example, setEarnedReward(3) writes 3 under
		// "EarnedReward3", so each reward number gets its own entry instead of overwriting a
		// single one.
		editor.putInt(earnedRewardKey + value, value);
		editor.apply();
	}

	public void setAdNetwork(String value){
		editor.putString(adNetworkKey, value);
		editor.apply();
	}
	public void setAdMobId(String value){
		editor.putString(admobIdKey, value);
		editor.apply();
	}
	public void setAdMobBanner(String value){
		editor.putString(admobBannerKey, value);
		editor.apply();
	}

	public void setAdMobInterstitial(String value){
		editor.putString(admobInterstitialKey, value);
		editor.apply();
	}
	public void setAdMobReward(String value){
		editor.putString(admobRewardKey, value);
		editor.apply();
	}
	public void setUnityGameId(String value){
		editor.putString(unityGameIdKey, value);
		editor.apply();
	}
	public void setUnityBanner(String value){
		editor.putString(unityBannerKey, value);
		editor.apply();
	}
	public void setUnityInterstitial(String value){
		editor.putString(unityInterstitialKey, value);
		editor.apply();
	}

	public void setUnityReward(String value){
		editor.putString(unityRewardKey, value);
		editor.apply();
	}
	public void setIronSourceKey(String value){
		editor.putString(ironSourceKeyKey, value);
		editor.apply();
	}
	public String getAdMobBanner(){
		// Every string getter defaults to "0" when its key was never written, so callers see "0"
		// rather than null before any config has been saved.
		return prefs.getString(admobBannerKey,"0");
	}
	public String getAdMobId(){
		return prefs.getString(admobIdKey,"0");
	}
	public String getAdMobInterstitial(){
		return prefs.getString(admobInterstitialKey,"0");
	}
	public String getAdMobReward(){
		return prefs.getString(admobRewardKey,"0");
	}
	public String getAdNetwork(){
		return prefs.getString(adNetworkKey,"0");
	}
	public int getEarnedReward(int value){
		// Reads back the entry that setEarnedReward wrote for the same argument. It returns that
		// value if it was recorded and -1 otherwise: getEarnedReward(3) gives 3 after
		// setEarnedReward(3) and -1 before it.
		return prefs.getInt(earnedRewardKey + value,-1);
	}

	public String getIronSourceKey(){
		return prefs.getString(ironSourceKeyKey,"0");
	}
	public String getUnityBanner(){
		return prefs.getString(unityBannerKey,"0");
	}
	public String getUnityGameId(){
		return prefs.getString(unityGameIdKey,"0");
	}
	public String getUnityInterstitial(){
		return prefs.getString(unityInterstitialKey,"0");
	}
	public String getUnityReward(){
		return prefs.getString(unityRewardKey,"0");
	}

	/**
	 * Returns a boxed Boolean that stays false until setAcceptPolicy(true) has been called.
	 */
	public Boolean getAcceptPolicy(){
		return prefs.getBoolean(acceptPolicyKey,false);
	}

}
