/*
 * Launch screen that shows the game icon and name, asks the user to accept the protocol, then
 * initializes the ad SDK and shows a splash ad before starting the game's launcher activity.
 * Control runs from onCreate through checkProtocol, then onActivityResult, initAdSdk, the SDK init
 * and start callbacks, fetchAd, and finally the splash listeners. Every failure path and every ad
 * close goes through closeAd. The canCloseAd flag, toggled by onPause and onResume, makes the
 * launcher start only while this activity is in the foreground, for example after the user returns
 * from an ad's landing page.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import com.cylaza.sdk.utils.UIUtil;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    protected static final String TAG = "SplashActivity";

    /**
     * Passed to openProtocol and matched in onActivityResult.
     */
    private static final int CHECK_PROTOCOL_REQUEST_CODE = 10002;

    /**
     * Cleared on pause and set on resume, so closeAd proceeds only while this activity is resumed.
     * Otherwise closeAd arms the flag and leaves the launch to the next onResume.
     */
    private boolean canCloseAd = false;
    private FrameLayout mSplashContainer;
    private RelativeLayout rootView;
    private NGSplashAd mSplashAd;
    private NGAdBase.SplashAdListener mNGSplashAdListener;
    private NGSplashAd.SplashAdListener mNGSplashInteractionListener;

    private String appId;
    private String splashId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime, so the package must define
        // _activity_splash, splash_container, tv_game_icon and tv_game_name.
        setContentView(getResources().getIdentifier("_activity_splash", "layout", getPackageName()));
        mSplashContainer = findViewById(getResources().getIdentifier("splash_container", "id", getPackageName()));

        ImageView ivIcon = findViewById(getResources().getIdentifier("tv_game_icon", "id", getPackageName()));
        TextView tvName = findViewById(getResources().getIdentifier("tv_game_name", "id", getPackageName()));
        ivIcon.setImageResource(SdkProxy.getAppIcon());
        tvName.setText(SdkProxy.getAppName());

        try {
            JSONObject json = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            // When "uc" is absent, getJSONObject throws and the catch runs, leaving appId null,
            // which initAdSdk treats as empty.
            if (json.getJSONObject("uc") != null) {
                JSONObject jsonObject = json.getJSONObject("uc");
                appId = jsonObject.optString("appid", "");
                splashId = jsonObject.optString("splash_posid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkProtocol();
    }

    private void checkProtocol() {
        // Sets the protocol flag before opening the protocol screen; its result comes back through
        // onActivityResult.
        SdkProxy.setAppInfo("protocol", "true");
        SdkProxy.openProtocol(this, CHECK_PROTOCOL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_PROTOCOL_REQUEST_CODE) {
            // Only RESULT_OK continues to the ad SDK; any other result finishes without starting
            // the game.
            if (resultCode == Activity.RESULT_OK) {
                init();
            } else {
                finish();
            }
        }
    }

    private void init() {
        initAdSdk();
    }

    /**
     * Requests a splash ad sized to the full screen with a 3500 load timeout. initListeners runs
     * first because loadSplashAd needs the listener to exist.
     */
    public void fetchAd() {
        AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(splashId)
                .setImageAcceptedSize(UIUtil.getScreenWidthInPx(this), UIUtil.getScreenHeightInPx(this))
                .build();
        NGAdBase adNative = NGAdSdk.getAdManager().createAdNative(this);
        initListeners();
        adNative.loadSplashAd(placement, mNGSplashAdListener, 3500);
    }

    /**
     * The first call made while canCloseAd is false only arms the flag. Example: the user taps the
     * ad, onPause clears the flag, and the ad closes, so closeAd sets it true and nothing
     * launches. When the user returns, onResume sees true, starts the launcher and finishes.
     */
    protected void closeAd() {
        if (canCloseAd) {
            toggleMainActivity();
            finish();
        } else {
            canCloseAd = true;
        }
    }

    /**
     * The launcher class name comes from SdkProxy. If that class is not found, only the stack
     * trace is printed and the splash stays open.
     */
    protected void toggleMainActivity() {
        try {
            startActivity(new Intent(this, Class.forName(SdkProxy.getLauncher(this))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initAdSdk() {
        // Without an appId no ad is shown. Called from onActivityResult, which runs before
        // onResume, while canCloseAd is false: closeAd arms the flag and the following onResume
        // launches the game.
        if (TextUtils.isEmpty(appId)) {
            closeAd();
            return ;
        }
        NGAdConfig config = new NGAdConfig.Builder()
                .setAppId(appId)
                .setAppName(SdkProxy.getAppName())
                .build();

        NGAdSdk.init(this, config, new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "init success ");
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "start success: " + NGAdSdk.isSdkReady());
                        fetchAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "start fail:  code = " + code + " msg = " + msg);
                        // The flag is set first so closeAd launches at once instead of waiting for
                        // another resume.
                        canCloseAd = true;
                        closeAd();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "init fail:  code = " + code + " msg = " + msg);
                canCloseAd = true;
                closeAd();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as opening an ad's landing page, blocks closeAd from leaving the screen.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A close that came in while paused is completed here. The flag is then armed so a close
        // that arrives later while resumed proceeds at once.
        if (canCloseAd) {
            toggleMainActivity();
            finish();
        }
        canCloseAd = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放开屏广告
        if (null != mSplashAd && null != mSplashAd.getMediationManager()) {
            mSplashAd.getMediationManager().destroy();
        }
    }

    /**
     * Collects the phone-state and storage permissions not yet granted. If none are missing it
     * initializes the ad SDK at once; otherwise it requests them with code 1024.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            initAdSdk();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns true for an empty results array, as well as when no entry is denied.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, sends the user to this app's system
        // details screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initAdSdk();
        } else {
            // 权限缺失，让用户手动开启
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    private void initListeners() {
        //设置开屏广告加载监听回调
        mNGSplashAdListener = new NGAdBase.SplashAdListener() {

            @Override
            public void onSplashRenderSuccess(NGSplashAd ad) {
                Log.d(TAG, "splash render success");
                // The ad is stored for onDestroy and shown only when its mediation manager reports
                // ready; otherwise the splash closes. The view is detached from any old parent
                // first, because a view can have only one parent.
                if (null != ad) {
                    mSplashAd = ad;
                    if (null != ad.getMediationManager() && ad.getMediationManager().isReady()) {
                        ad.setSplashAdListener(mNGSplashInteractionListener);
                        View view = ad.getSplashView();
                        UIUtil.removeFromParent(view);
                        mSplashContainer.removeAllViews();
                        mSplashContainer.addView(view);
                    } else {
                        closeAd();
                    }
                }
            }

            @Override
            public void onSplashLoadSuccess(NGSplashAd ad) {
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(NGAdError error) {
                Log.d(TAG, "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // Load and render failures both end the splash through closeAd.
                closeAd();
            }

            @Override
            public void onSplashRenderFail(NGSplashAd ad, NGAdError error) {
                Log.d(TAG, "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                closeAd();
            }
        };

        mNGSplashInteractionListener = new NGSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(NGSplashAd ad) {
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(NGSplashAd ad) {
                Log.d(TAG, "splash click");
            }

            @Override
            public void onSplashAdClose(NGSplashAd ad, int closeType) {
                // closeType：关闭类型
                if (closeType == 1) {
                    Log.d(TAG, "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d(TAG, "开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d(TAG, "点击跳转");
                }
                closeAd();
            }
        };
    }

}
