/*
 * Base for the app's screens: a subclass supplies a layout, and onCreate installs it, adds a
 * banner ad to adFrameLayout and prepares an interstitial that its listener shows once loaded.
 * Each setContentView variant then runs the AutoInjecter, with this activity as the ViewFinder
 * that maps id names to views. A runnable posted on adFrameLayout reloads the banner each minute
 * until onDestroy cancels it, and onStart and onStop report the activity to EasyTracker.
 */
package com.fenlatix.game4096;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class BaseActivity extends Activity implements AutoInjecter.ViewFinder {
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Shows the interstitial as soon as a load succeeds; it reads interstitial, which onCreate
     * assigns before attaching this listener.
     */
    private AdListener adListener =
            new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reloads the banner, then posts itself again, so the banner refreshes every 60 000 ms
            // until onDestroy removes it.
            requestViewAd();
            refreshAdViewAfterOneMinute();
        }
    };

    /**
     * Must be non-null when onCreate adds the banner; it also carries the refresh posts that
     * onDestroy cancels.
     */
    private FrameLayout adFrameLayout;

    private static final String UNIT_ID = "YOUR_AD_UNIT_ID";
    private static final String HOME_AD_UNIT_ID = "YOUR_HOME_AD_UNIT_ID";
    private static final String POPUP_AD_UNIT_ID = "YOUR_POPUP_AD_UNIT_ID";

    private final AutoInjecter autoInjecter = new AutoInjecter();

    protected abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so injection sees the layout's views before the ad views are built.
        setContentView(getLayoutResID());

        adView = new AdView(this);
        adView.setAdUnitId(HOME_AD_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        adFrameLayout.addView(adView);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(POPUP_AD_UNIT_ID);
        interstitial.setAdListener(adListener);

        // No banner load is made here; the first request comes when the runnable fires a minute
        // later.
        refreshAdViewAfterOneMinute();
    }

    /**
     * The donate button starts an interstitial load that adListener shows once it arrives.
     */
    @AutoInjecter.ViewOnClickListener(R.id.aboutButton)
    private void onAboutClicked(final HexagonTextView view) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle(R.string.about_dialog_title)
                .setMessage(R.string.about_dialog_content)
                .setPositiveButton(R.string.donate_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestInterstitialAd();
                    }
                })
                .setNegativeButton(R.string.close_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Injection reruns after each setContentView overload so it works on the hierarchy just
        // installed.
        inject();
    }

    private void inject() {
        autoInjecter.inject(this, Activity.class, this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        inject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        inject();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onPause() {
        // Skipped if onCreate never created the banner.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending post first keeps the runnable from loading ads into a destroyed
        // AdView.
        adFrameLayout.removeCallbacks(refreshRunnable);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void refreshAdViewAfterOneMinute() {
        adFrameLayout.postDelayed(refreshRunnable, 60 * 1000);
    }

    protected void requestViewAd() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    protected void requestInterstitialAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View findViewByName(String viewIdName) {
        // getIdentifier looks the name up as an id resource in the app's own package and yields 0
        // for an unknown name.
        int id = getResources().getIdentifier(viewIdName, "id", getPackageName());
        return findViewById(id);
    }

}
