/*
 * Sets up the whole application and shows app-open ads. onCreate registers this object for
 * activity callbacks and process lifecycle events. It also starts the Mobile Ads SDK, creates a
 * notification channel on Android O and later, and initialises Firebase with Crashlytics
 * collection on. Each activity start is recorded as the current activity unless an app-open ad is
 * on screen, and each time the process comes to the foreground the nested manager tries to show an
 * ad on that activity. The manager holds at most one loaded ad, treats it as expired after four
 * hours, and starts a new load after a show, a failure or a missing ad.
 */
package com.dallerix.multiplicationgames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    /**
     * The last activity started while no ad was showing. App-open ads are shown on it and new
     * loads take their context from it; it is null until the first activity starts.
     */
    private Activity currentActivity;

    /**
     * Called when the ad flow ends: after the ad is dismissed or fails to show, or at once when no
     * ad is ready. It is not called when an ad is already on screen.
     */
    public interface AdCompleteListener {
        void onComplete();
    }

    @SuppressLint("StaticFieldLeak")
    private static MyApplication instance;

    public void onCreate(){
        super.onCreate();
        // Registered first so that the first activity's start is already recorded as
        // currentActivity.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(this, MyApplication::onMobileAdsInitialized);

        createNotificationChannel();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager(this);

        instance = this;

        // Firebase setup failures are caught and printed, so they do not stop the app from
        // starting.
        try{
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    private void createNotificationChannel(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel onlineFMRadioChannel = new NotificationChannel("OnlineFMRadioChannel", "OnlineFMRadio", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(onlineFMRadioChannel);
        }
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus){
    }

    /**
     * Runs when the process as a whole moves to started, not on every activity start, so moving
     * between screens inside the app does not try to show an ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground(){


        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, an activity that starts is not stored, so currentActivity keeps
        // the screen that was current when the ad began.
        if(!appOpenAdManager.isShowing){
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    static class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        /**
         * Set just before show and cleared in both the dismiss and the failure callbacks; while it
         * is true, showAd returns at once.
         */
        private boolean isShowing = false;
        private long loadTime = 0;

        public AppOpenAdManager(Context context){

        }
        boolean isAdAvailable(){
            return appOpenAd !=null && wasLoadedWithin(4);
        }

        private void loadAd(Context context){
            //do not load ad if there is an unused ad or one is already loading
            if(isLoading || isAdAvailable())
                return;

            // Set before the request so a second call during the load returns early; both load
            // callbacks clear it.
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " +loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }
                    }
            );
        }

        private void showAdIfAvailable(final Activity activity){
            showAd(activity, ()-> {});
        }
        private void showAd(final Activity activity, final AdCompleteListener listener){
            if(isShowing){
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                    return;
            }else if (!isAdAvailable()){
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // Both ending callbacks drop the used ad and then load the next one with the same
            // activity as context.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent(){
                    appOpenAd = null;
                    isShowing = false;
                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowing = false;
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "+ adError.getMessage());
                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            isShowing = true;
            appOpenAd.show(activity);
        }
        private boolean wasLoadedWithin(long numHours){
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // For 4 hours this is 3600000 × 4 = 14,400,000 ms, so an ad loaded three hours earlier
            // (10,800,000 ms) is still usable and one loaded five hours earlier is not.
            // Multiplying by the long numHours makes the product a long.
            long numMilliSecondPerHours = 3600000 * numHours;
            return dateDifference < numMilliSecondPerHours;
        }
    }
}
