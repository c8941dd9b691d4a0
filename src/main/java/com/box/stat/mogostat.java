/*
 * Shows an interstitial ad when the host activity starts and again when the app returns after
 * being sent to the background. InitInterstitial sets up the shared default interstitial with an
 * app key, the starting activity and the listener. It also creates the button that the listener
 * hands back as the ad view. A static flag carries state between lifecycle calls:
 * isRunningBackground(Context) sets it when the app's process is not at foreground importance, and
 * resumeShowInsterstitial consumes it. removeInterstitial drops the default instance and the
 * button.
 */
package com.box.stat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

import java.util.List;

public class mogostat {
	/**
	 * Cleared by InitInterstitial and by resumeShowInsterstitial, so each background transition
	 * leads to at most one show on resume.
	 */
	public static boolean isRunningBackground;
	/**
	 * Handed to the manager as the default app key before the default instance is created.
	 */
	private static String mogoID = "YOUR_ADSMOGO_APP_KEY";
	
	/**
	 * Returned to the ad manager by onInterstitialGetView; created in InitInterstitial and set to
	 * null in removeInterstitial.
	 */
	public static Button showBt;
	AdsMogoInterstitial interstitial;
	
	/**
	 * Scans the running processes for one named like this package and returns true only if that
	 * entry has foreground importance. It returns false when the list is null or when no process
	 * name matches.
	 */
	public static boolean isAppOnForeground(Context mContext){
	       ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	        String packageName = mContext.getPackageName();
	       boolean isOnForeground = false;
	        List<RunningAppProcessInfo> appProcessInfos = manager.getRunningAppProcesses();
	           if (appProcessInfos != null) {    //1、Returns a list of application processes that are running on the device
	                for (RunningAppProcessInfo appProcess : appProcessInfos) {  //2、判断相应名字的包是否启动
	                        if (appProcess.processName.equals(packageName)) { 
	                            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  //3、RunningAppProcessInfo.IMPORTANCE_FOREGROUND判断是否启动到前台，或后台
	                                isOnForeground = true;
	                                break;
	                            }
	                        }
	                }
	            }
	        return isOnForeground;

	    }
	/**
	 * This only ever sets the flag to true, so a true from an earlier check survives a later check
	 * that finds the app in the foreground.
	 */
	public static void isRunningBackground(Context mContext){
		if(!isAppOnForeground(mContext)){
			isRunningBackground = true;
		}
	}
	/**
	 * The flag is cleared as soon as the delayed show is scheduled, so a second onResume without
	 * another background transition shows nothing.
	 */
	public static void resumeShowInsterstitial(){
		if(isRunningBackground){
			showInsterstitial();
			isRunningBackground = false;
		}
	}
	/**
	 * The order matters here: the key and the activity are set before initDefaultInterstitial so
	 * the instance is created with them, and the listener is attached to that instance afterwards.
	 */
	public static void InitInterstitial(Activity mainActivity){
		isRunningBackground = false;
		showBt = new Button(mainActivity);
		AdsMogoInterstitialManager.setDefaultInitAppKey(mogoID);
		AdsMogoInterstitialManager.setInitActivity(mainActivity);
		AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsMogoInterstitialListener);

	}
	
	public static void showInsterstitial(){
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// with a looper, such as the activity callbacks. The check runs 3000 ms later, so if the
		// instance is removed during the delay, nothing is shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
						AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
				}
		}
		}, 3000);
	}
	
	
	/**
	 * Does nothing if no default interstitial exists.
	 */
	public static void cancelShow(){
		if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
		}
	}
	public static void removeInterstitial(){
		AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
		showBt = null;
	}
	/**
	 * One static listener serves the single default interstitial. Most of its callbacks do
	 * nothing.
	 */
	static AdsMogoInterstitialListener adsMogoInterstitialListener = new AdsMogoInterstitialListener() {
		//插屏广告视图出现时的回调函数;
		public void onShowInterstitialScreen(String adType) {
			
		}
		//插屏广告点击关闭按钮时的回调函数，关闭默认插屏广告;
		@Override
		public boolean onInterstitialClickCloseButton() {
			// Closes the default interstitial when the user taps its close button.
			if(AdsMogoInterstitialManager.shareInstance().defaultInterstitial() != null ){
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().closeAdsMogoInterstitial();
			}
			return false;
		}
		//插屏广告视图关闭时的回调函数;
		@Override
		public void onInterstitialCloseAd(boolean isClickAd) {
			
		}
		//是否自定义关闭失效的广告;
		@Override
		public boolean onInterstitialStaleDated(String adType) {
			// Returning false leaves stale ads to the manager's own handling.
			return false;
		}
		//真实点击广告时的回调函数；
		@Override
		public void onInterstitialRealClickAd(String adType) {
			
		}
		//点击广告时的回调函数；
		@Override
		public void onInterstitialClickAd(String adType) {
			
		}
		
		//返回插屏广告使用的视图;
		@Override
		public View onInterstitialGetView() {
			// Null until InitInterstitial has run, and again after removeInterstitial.
			return showBt;
		}
		//视频广告奖励的回调函数
		@Override
		public void onVideoReward(String adType, double rewardValue) {
			
		}
		@Override
		public void onInitFinish() {
			
		}
		@Override
		public Class getCustomEvemtPlatformAdapterClass(
				AdsMogoCustomEventPlatformEnum eventPlatform) {
			// No custom platform adapter is supplied.
			return null;
		}
	};
}
