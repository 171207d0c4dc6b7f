/*
 * Loads, shows and reloads three kinds of ads (a banner, a full-screen video used as the
 * interstitial, and a reward video) for one Activity through NGAdSdk. onCreate reads the placement
 * ids from the app's JSON config, creates a main-looper Handler and schedules the first load of
 * each kind one second later. Load failures, empty results and ad closes post delayed reload
 * messages back to that handler, so each ad type keeps cycling without the caller asking. The
 * public loadXxx(activity, listener) methods only record listeners and the banner position; the
 * loading itself is driven by handler messages. onCreate must run before any other instance
 * method, because _handler is created there.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGExpressAd;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.dislike.NGAdDislike;

import com.cylaza.sdk.utils.UIUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import java.util.List;

import org.json.JSONObject;

public class Ads {

    private static final String TAG = "Ads";

    private Activity _activity;
    private Handler _handler;
    /**
     * Instance handed out by GET; it is created on the first call and then shared by every caller,
     * so all ad state below lives on this one object.
     */
    private static Ads _this = null;

    public Ads() {
    }

    public static Ads GET() {
        if (_this == null)
            _this = new Ads();
        return _this;
    }

//=============================================================================

    private final int MSG_INIT_BANNER_AD        = 1001;
    private final int MSG_INIT_INTERSTITIAL_AD  = 1002;
    private final int MSG_INIT_REWARDVIDEO_AD   = 1004;

    /**
     * LOAD codes are posted by the retry and reload paths. Unlike the INIT codes above, the
     * handler defers them while isPause is set. Each INIT/LOAD pair runs the same loader.
     */
    private final int MSG_LOAD_BANNER_AD        = 2001;
    private final int MSG_LOAD_INTERSTITIAL_AD  = 2002;
    private final int MSG_LOAD_REWARDVIDEO_AD   = 2004;

    /**
     * These are filled in onCreate from the "uc" config object. If that object is absent they stay
     * null; each loader returns early on a null or empty id, so that ad type is never requested.
     */
    private String appId;
    private String mBannerAd_PosId;
    private String mInterstitialAd_PosId;
    private String mRewardVideoAd_PosId;

    /**
     * isPause is toggled by onPause and onResume and read by the handler. isAdShow is true between
     * onAdShow and onAdClose of either full-screen ad, and showInterstitialAd refuses to show
     * while it is set.
     */
    private boolean isPause = false;
    private boolean isAdShow = false;

    /**
     * Resetting mBannerContainer makes the next banner load inflate a fresh container into this
     * activity instead of reusing a view that belongs to an earlier one.
     */
    public void onCreate(Activity activity) {
        _activity = activity;
        mBannerContainer = null;

        // Bound to the main looper, so handleMessage and every Runnable posted through _handler
        // run on the UI thread, one after another, which serialises access to the fields below.
        _handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // While paused, only the initial loads run; reload requests are postponed
                if (isPause && msg.what != MSG_INIT_BANNER_AD && msg.what != MSG_INIT_INTERSTITIAL_AD && msg.what != MSG_INIT_REWARDVIDEO_AD) {
                    // Re-queues the same code 30 s later and repeats until onResume clears
                    // isPause. It posts through _handler directly, so the duplicate check in
                    // sendEmptyMessageDelayed is bypassed here.
                    _handler.sendEmptyMessageDelayed(msg.what, 30000);
                    return;
                }
                switch (msg.what) {
                case MSG_INIT_BANNER_AD:
                case MSG_LOAD_BANNER_AD: {
                    // The loaders post their work to the same handler again, so the SDK request is
                    // made on a later pass of the main loop.
                    loadBannerAd(activity);
                    break;
                }
                  
                case MSG_INIT_INTERSTITIAL_AD:
                case MSG_LOAD_INTERSTITIAL_AD: {
                    loadInterstitialAd(activity);
                    break;
                }
                
                case MSG_INIT_REWARDVIDEO_AD:
                case MSG_LOAD_REWARDVIDEO_AD: {
                    loadRewardVideoAd(activity);
                    break;
                }
                }
            }
        };

        try {
            // Any parse or lookup failure is caught below and leaves the placement ids unset, so
            // no ads load at all.
            JSONObject j = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            
            // Example: {"uc":{"bannerad_posid":"b1"}} sets mBannerAd_PosId to "b1" and the other
            // two ids to "", so only banners are requested.
            if (j.optJSONObject("uc") != null) {
                appId = j.getJSONObject("uc").optString("appid", "");

                mInterstitialAd_PosId = j.getJSONObject("uc").optString("interstitialad_posid", "");
                mRewardVideoAd_PosId = j.getJSONObject("uc").optString("rewardvideoad_posid", "");
                mBannerAd_PosId = j.getJSONObject("uc").optString("bannerad_posid", "");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // INIT codes are exempt from the pause check, so these first loads run even if the
        // activity pauses within that second.
        sendEmptyMessageDelayed(MSG_INIT_BANNER_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD, 1000);
    }

    /**
     * Posts only when no message with the same code is pending, so repeated failures collapse into
     * one retry. Example: two banner errors within 30 s leave a single MSG_LOAD_BANNER_AD queued.
     */
    private void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (!_handler.hasMessages(what))
            _handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void onPause(Activity activity) {
        isPause = true;
    }

    public void onResume(Activity activity) {
        isPause = false;
    }

    public void onDestroy() {
        // Pending messages are cleared first because the destroy calls below post Runnables to
        // this same handler; reversing the order would discard those Runnables and the ads would
        // never be destroyed.
        _handler.removeCallbacksAndMessages(null);
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
    }

//=============================================================================

    private boolean mIsBannerAdLoaded;
    /**
     * mIsBannerAdLoaded goes false at the start of each load and on destroy, and true on success.
     * mIsBannerAdShow becomes true once the ad view is placed in the container. mMustShowBannerAd
     * keeps the caller's last show or hide request, so a banner that arrives later is shown
     * automatically.
     */
    private boolean mIsBannerAdShow = false;
    private boolean mMustShowBannerAd = false;
    private boolean mIsNeedShowBannerAd = false;
    private AdPosition mBannerAdPosition = AdPosition.BOTTOM;

    private NGExpressAd mBannerAd;
    private FrameLayout mBannerContainer;
    private OnAdListener mBannerAdListener;
    /**
     * On an error or an empty list it retries after 30 s. On success it destroys the previous ad
     * before replacing it, then shows the new one if a show was requested.
     */
    private NGAdBase.ExpressAdListener mBannerAdLoadListener = new NGAdBase.ExpressAdListener() {
        @Override
        public void onError(int errCode, String errMsg) {
            Log.d(TAG, "banner load fail: " + "errCode: " + errCode + ", errMsg: " + errMsg);
            if (mBannerAdListener != null)
                mBannerAdListener.onAdFailed(errMsg);
            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
        } 

        @Override
        public void onExpressAdLoad(List<NGExpressAd> ads) {
            if (ads != null && ads.size() > 0) {
                Log.d(TAG, "banner load success");
                mIsBannerAdLoaded = true;
                if (mBannerAd != null)
                    mBannerAd.destroy();
                // Only the first ad in the list is kept; any others are ignored.
                mBannerAd = ads.get(0);
                if (mBannerAdListener != null)
                    mBannerAdListener.onAdLoaded();
                if (mMustShowBannerAd)
                    showBannerAd(_activity);
            } else {
                Log.d(TAG, "banner load success, but list is null");
                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
            }
        }
    };
    private NGExpressAd.ExpressAdInteractionListener mBannerAdInteractionListener = new NGExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (mBannerAdListener != null)
                mBannerAdListener.onAdOpening();
        }

        @Override
        public void onAdShow(View view, int type) {
            if (mBannerAdListener != null)
                mBannerAdListener.onAdOpened();
        }
    };
    /**
     * Choosing a dislike option empties the container, marks the banner as not shown and schedules
     * a fresh load 60 s later. Cancel and show do nothing.
     */
    private NGAdDislike.DislikeInteractionCallback mBannerAdDislikeCallback = new NGAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
            if (mBannerContainer != null)
                mBannerContainer.removeAllViews();

            Log.d(TAG, "banner closed");
            if (mBannerAdListener != null)
                mBannerAdListener.onAdClosed();
            mIsBannerAdShow = false;
            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 60000);
        }

        @Override
        public void onCancel() {

        }
        
        @Override
        public void onShow() {

        }
    };

    /**
     * It returns without posting when no id is configured. The loaded flag is cleared before the
     * request, so isBannerAdLoaded reports false while a request is in flight.
     */
    private void loadBannerAd(Activity activity) {
        if (TextUtils.isEmpty(mBannerAd_PosId))
            return;

        _handler.post(new Runnable() { public void run() {
            Log.e(TAG, "loadBannerAd");
            mIsBannerAdLoaded = false;

            try {
                if (mBannerContainer != null)
                    mBannerContainer.removeAllViews();
                else {
                    // The container is inflated and added only on the first load after onCreate.
                    // Later loads reuse it, so its top or bottom gravity is fixed by
                    // mBannerAdPosition at that first load.
                    View adView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 0;
                    // Example: AdPosition.TOP gives Gravity.TOP | CENTER_HORIZONTAL; any other
                    // position anchors the banner to the bottom.
                    params.gravity = (mBannerAdPosition == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(adView, params);
                    // Both the layout "_activity_banner" and the view "banner_container" are found
                    // by name at run time. If they are missing, the resulting exception is caught
                    // below and no banner request is made.
                    mBannerContainer = adView.findViewById(activity.getResources().getIdentifier("banner_container", "id", activity.getPackageName()));
                }

                // The accepted image size is 320 by 50 dp, each passed through UIUtil.dp2px.
                AdPlacement placement = new AdPlacement.Builder()
                    .setCodeId(mBannerAd_PosId)
                    .setImageAcceptedSize(UIUtil.dp2px(activity, 320.0F), UIUtil.dp2px(activity, 50.0F))
                    .build();
                NGAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(placement, mBannerAdLoadListener);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }});
    }

    /**
     * Starts no load; it only stores the position and listener. The position takes effect only if
     * it is set before the container is first inflated.
     */
    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
        mBannerAdPosition = position;
        mBannerAdListener = listener;
    }

    public boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    /**
     * The show request is recorded even when nothing is loaded, so the load listener can display
     * the banner later. If the banner is already attached, this only makes the container visible
     * again.
     */
    public void showBannerAd(Activity activity) {
        _handler.post(new Runnable() { public void run() {
            Log.e(TAG, "showBannerAd " + mIsBannerAdLoaded);
            mMustShowBannerAd = true;
            if (isBannerAdLoaded(activity)) {
                if (mIsBannerAdShow)
                    mBannerContainer.setVisibility(View.VISIBLE);
                else {
                    mBannerAd.setExpressInteractionListener(mBannerAdInteractionListener);
                    mBannerAd.setDislikeCallback(activity, mBannerAdDislikeCallback);
                    mBannerAd.uploadDislikeEvent("mediation_dislike_event");
                    View bannerView = mBannerAd.getExpressAdView();
                    if (bannerView != null && mBannerContainer != null) {
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(bannerView);
                        mIsBannerAdShow = true;
                    }
                }
            }
        }});
    }

    /**
     * Only hides the container; the ad stays attached. Clearing mMustShowBannerAd stops a later
     * load from showing itself.
     */
    public void hideBannerAd(Activity activity) {
        _handler.post(new Runnable() { public void run() {
            Log.d(TAG, "hideBannerAd");
            mMustShowBannerAd = false;
            if (mBannerContainer != null)
                mBannerContainer.setVisibility(View.GONE);
        }});
    }

    /**
     * Leaves the container in the layout and schedules no reload.
     */
    public void destroyBannerAd(Activity activity) {
        _handler.post(new Runnable() { public void run() {
            Log.d(TAG, "destroyBannerAd");
            mIsBannerAdShow = false;
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
                mIsBannerAdLoaded = false;
            }
        }});
    }

//=============================================================================

    private boolean mIsInterstitialAdLoaded;
    private NGFullScreenVideoAd mInterstitialAd;
    private OnAdListener mInterstitialAdListener;
    /**
     * Errors retry with MSG_INIT_INTERSTITIAL_AD, an INIT code, so this retry is not deferred
     * during pause, unlike the banner and reward retries.
     */
    private NGAdBase.FullScreenVideoAdListener mInterstitialAdLoadListener = new NGAdBase.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            Log.d(TAG, "InterstitialFull onError " + "code = " + code + " msg = " + message);
            if (mInterstitialAdListener != null)
                mInterstitialAdListener.onAdFailed(message);
            sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 30000);
        }

        @Override
        public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
            Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
            mIsInterstitialAdLoaded = true;
            mInterstitialAd = ad;
            if (mInterstitialAdListener != null)
                mInterstitialAdListener.onAdLoaded();

        }

        @Override
        public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
            Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            // The cached callback swaps in the ad reference without changing the loaded flag.
            mInterstitialAd = ad;
        }
    };
    private NGFullScreenVideoAd.FullScreenVideoAdInteractionListener mInterstitialAdInteractionListener = new NGFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "InterstitialFull onAdShow");
            isAdShow = true;
            if (mInterstitialAdListener != null)
                mInterstitialAdListener.onAdOpened();
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "InterstitialFull onAdVideoBarClick");
            if (mInterstitialAdListener != null)
                mInterstitialAdListener.onAdOpening();
        }

        // destroyInterstitialAd is posted, so it runs after this callback returns. The reload 3 s
        // later then starts after the old ad has been released.
        @Override
        public void onAdClose() {
            Log.d(TAG, "InterstitialFull onAdClose");
            isAdShow = false;
            destroyInterstitialAd(_activity);
            if (mInterstitialAdListener != null)
                mInterstitialAdListener.onAdClosed();
            mIsInterstitialAdLoaded = false;
            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "InterstitialFull onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "InterstitialFull onSkippedVideo");
        }
    };

    /**
     * Orientation is 2 when SdkProxy.isLandscape reports landscape, otherwise 1. The load flag is
     * cleared before the request, as with the banner.
     */
    private void loadInterstitialAd(Activity activity) {
        if (TextUtils.isEmpty(mInterstitialAd_PosId))
            return;

        _handler.post(new Runnable() { public void run() { 
            Log.e(TAG, "loadInterstitialAd");
            mIsInterstitialAdLoaded = false;
            AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(mInterstitialAd_PosId)
                .setOrientation(SdkProxy.isLandscape(activity) ? 2 : 1)
                .build();
            NGAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(placement, mInterstitialAdLoadListener);
        }});
    }

    /**
     * Only stores the listener; loading is driven by handler messages.
     */
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        mInterstitialAdListener = listener;
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return mIsInterstitialAdLoaded;
    }

    /**
     * Runs on the activity's UI thread rather than through _handler. It does nothing if Pay
     * reports a payment in progress, if a full-screen ad is already showing, or if the ad is
     * missing, not loaded or its mediation manager is not ready; no listener callback fires in
     * those cases.
     */
    public void showInterstitialAd(final Activity activity) {
        Log.e(TAG, "showInterstitialAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Pay.GET().IsPaying() || isAdShow) {
                    return;
                }
                if (mInterstitialAd != null && mIsInterstitialAdLoaded) {
                    mInterstitialAd.setFullScreenVideoAdInteractionListener(mInterstitialAdInteractionListener);
                    if (mInterstitialAd.getMediationManager() != null && mInterstitialAd.getMediationManager().isReady()) {
                        mInterstitialAd.showFullScreenVideoAd(activity);
                    }
                }
            }
        });
    }

    /**
     * The ad is released and its reference cleared only when it has a mediation manager; otherwise
     * both stay as they were.
     */
    public void destroyInterstitialAd(Activity activity) {
        _handler.post(new Runnable() { public void run() {
            if (mInterstitialAd != null && mInterstitialAd.getMediationManager() != null) {
                mInterstitialAd.getMediationManager().destroy();
                mInterstitialAd = null;
                mIsInterstitialAdLoaded = false;
            }
        }});
    }

//=============================================================================

    private boolean mIsRewardVideoAdLoaded;
    private NGRewardVideoAd mRewardVideoAd;
    private OnAdListener mRewardVideoAdListener;
    private NGAdBase.RewardVideoAdListener mRewardVideoAdLoadListener = new NGAdBase.RewardVideoAdListener() {
        @Override
        public void onError(int errCode, String errMsg) {
            Log.i(TAG, "reward load fail: " + "errCode: " + errCode + ", errMsg: " + errMsg);
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdFailed(errMsg);
            // This retry uses a LOAD code, so it is deferred while paused.
            sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 30000);
        }

        @Override
        public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
            Log.i(TAG, "reward load success");
            mRewardVideoAd = ad;
            mIsRewardVideoAdLoaded = true;
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdLoaded();
        }

        @Override
        public void onRewardVideoCached(NGRewardVideoAd ad) {
            Log.i(TAG, "reward cached success 2");
            mRewardVideoAd = ad;
        }
    };
    private NGRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "reward show");
            isAdShow = true;
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdOpened();
        }

        @Override
        public void onAdVideoBarClick() {
            Log.i(TAG, "reward click");
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdOpening();

        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "reward close");
            isAdShow = false;
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdClosed();
            mIsRewardVideoAdLoaded = false;
            // The listener hears onAdClosed before the ad is released. The posted destroy then
            // runs before the reload that follows 3 s later.
            destroyRewardVideoAd(_activity);
            sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 3000);
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "reward onVideoComplete");
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdCompleted();
        }

        @Override
        public void onVideoError() {
            Log.i(TAG, "reward onVideoError");
            if (mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdFailed("play error");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.i(TAG, "reward onRewardArrived");
            // A reward is passed on only when the SDK marks it valid, and always with an empty
            // name and an amount of 0.
            if (isRewardValid && mRewardVideoAdListener != null)
                mRewardVideoAdListener.onAdRewarded("", 0f);
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "reward onSkippedVideo");
        }
    };

    private void loadRewardVideoAd(Activity activity) {
        if (TextUtils.isEmpty(mRewardVideoAd_PosId))
            return;

        _handler.post(new Runnable() { public void run() {
            Log.e(TAG, "loadRewardVideoAd");
            mIsRewardVideoAdLoaded = false;
            AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(mRewardVideoAd_PosId)
                .setOrientation(SdkProxy.isLandscape(activity) ? 2 : 1)
                .build();
            NGAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(placement, mRewardVideoAdLoadListener);
        }});
    }

    /**
     * Only stores the listener; loading is driven by handler messages.
     */
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded;
    }

    /**
     * Unlike showInterstitialAd, it does not check Pay or isAdShow. It gates only on the loaded
     * flag and on the mediation manager being ready.
     */
    public void showRewardVideoAd(final Activity activity) {
        Log.e(TAG, "showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsRewardVideoAdLoaded) {
                    mRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
                    if (mRewardVideoAd.getMediationManager() != null && mRewardVideoAd.getMediationManager().isReady()) {
                        mRewardVideoAd.showRewardVideoAd(activity);
                    }
                }
            }
        });
    }

    /**
     * As with the interstitial, the ad is released and its reference cleared only when it has a
     * mediation manager.
     */
    public void destroyRewardVideoAd(Activity activity) {
        _handler.post(new Runnable() { public void run() {
            if (mRewardVideoAd != null && mRewardVideoAd.getMediationManager() != null) {
                mRewardVideoAd.getMediationManager().destroy();
                mRewardVideoAd = null;
                mIsRewardVideoAdLoaded = false;
            }
        }});
    }
}
