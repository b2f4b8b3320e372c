/*
 * Wraps AdMob interstitial and banner loading behind a shared progress dialog. The constructor
 * starts loading one long-lived interstitial, which showImmediateAd displays after a short dialog
 * pause and which reloads itself whenever it closes. showAd instead builds a new interstitial on
 * every call and opens the given activity once that ad closes or fails to load. The context must
 * be an Activity whenever showAd is called with finish set, because it is cast for finishing.
 */
package com.belrotor.itsystem.poetrylovers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    Context context;
    /**
     * interstitialAd lives as long as this manager; loadNewAd is replaced by each showAd call.
     */
    InterstitialAd interstitialAd,loadNewAd;
    Progress progress;

    public AdManager(Context context) {
        this.context = context;
        progress = new Progress(context);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Reloading on close keeps the shared interstitial ready for the next showImmediateAd
        // call.
        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public boolean isAdLoaded() {
        if (interstitialAd.isLoaded()) {
            return true;
        }
        return false;
    }

    /**
     * Does not check that the ad is loaded, so callers test isAdLoaded first. The no-argument
     * Handler posts to the calling thread's looper, so this must run on a looper thread such as
     * the UI thread.
     */
    public void showImmediateAd() {
        progress.showProgressDialog("Loading.. ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.hideProgressDialog();
                interstitialAd.show();
            }
        }, 900);

    }

    /**
     * The dialog stays up until the load result arrives. Both the close and failure callbacks
     * navigate, so the user reaches page whether or not an ad is shown. For example,
     * showAd(X.class, true) starts X and then finishes the current activity.
     */
    public void showAd(final Class<?> page, final boolean finish) {
        progress.showProgressDialog("Loading.. ");
        loadNewAd = new InterstitialAd(context);
        loadNewAd.setAdUnitId(context.getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        loadNewAd.loadAd(adRequest);
        loadNewAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                progress.hideProgressDialog();
                loadNewAd.show();
            }

            @Override
            public void onAdClosed() {
                // The dialog was already hidden in onAdLoaded, and hiding it again does nothing
                // because Progress checks isShowing.
                progress.hideProgressDialog();
                context.startActivity(new Intent(context, page));
                if(finish) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progress.hideProgressDialog();
                context.startActivity(new Intent(context, page));
                if(finish) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void loadBanner(AdView bannerView){
        bannerView.loadAd(new AdRequest.Builder().build());
    }
}
