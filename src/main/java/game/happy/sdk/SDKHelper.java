/*
 * Drives a vivo-ad game session from one shared instance. initSDKHelper stores the activity, reads
 * timing and switch values through LabelUtil, sets up the floating button and vivo ads, shows a
 * banner and schedules the first interstitial. Two Handlers run the timed loops: interHandler
 * fires showNativeInter, which schedules the next interstitial once the current one ends or fails,
 * and iconHandler shows the float-icon ad and re-posts itself on a fixed period. An optional
 * AdAdapter gets the first chance at banners and interstitials, and vivo is used when it declines.
 * The float and privacy switches must be set before initSDKHelper to take effect.
 */
package game.happy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qyg.vivoad.AdCallback;
import com.qyg.vivoad.VivoAdUtil;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

/**
 * 整合部分功能，便于快速集成
 */
public class SDKHelper {

    /**
     * Created lazily by getInstance; the synchronized accessor keeps concurrent first calls from
     * building two instances.
     */
    private static SDKHelper sdkHelper;

    /**
     * Float-icon ad position; -1 for both selects the vivo overload without coordinates.
     */
    private int iconAdX = -1, iconAdY = -1;

    public static synchronized SDKHelper getInstance() {
        if (sdkHelper == null) {
            sdkHelper = new SDKHelper();
        }
        return sdkHelper;
    }

    /**
     * Set by initSDKHelper; the ad, dialog and video methods all use it, so they need init to have
     * run first.
     */
    Activity mActivity;
    /**
     * Delays are in seconds and are replaced by label values at init. The close sizes are passed
     * to VivoAdUtil: 30 when their label is on and -1 when it is off.
     */
    int interStart = 30;
    int interJianGe = 30;
    int interCloseSize = 30;
    int bannerCloseSize = 30;

    /**
     * Each message shows one interstitial; the next message is posted from showNativeInter's
     * outcome paths, not from here.
     */
    private Handler interHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNativeInter();
        }
    };


    /**
     * The order matters: the floating button is built before the labels are read, and vivo is
     * initialised before showBannerAd uses it. The first interstitial fires interStart seconds
     * later, so the default 30 gives a 30000 ms delay. showFloatBtn and showYinSiBtn are read
     * here, so their setters count only when called earlier.
     */
    public void initSDKHelper(Activity activity) {
        mActivity = activity;
        if (showFloatBtn) {
            FloatBtn.getInstance().init(activity, false,
                    showYinSiBtn, true, new Listener() {
                        @Override
                        public void onClickBtnUser() {

                        }
                        @Override
                        public void onClickMoreGame() {
                            showBtnUI(2);
                        }
                        @Override
                        public void onClickYinSi() {
                            showBtnUI(1);
                        }
                        @Override
                        public void onClickKeFu() {
                            showBtnUI(0);
                        }
                    });
        }
        interStart = LabelUtil.getInstance().labelValue(activity, "cptlsj", 30);
        interJianGe = LabelUtil.getInstance().labelValue(activity, "cpsj", 30);
        interCloseSize = LabelUtil.getInstance().labelValue(activity, "cpqy") ? 30 : -1;
        bannerCloseSize = LabelUtil.getInstance().labelValue(activity, "bannerqy") ? 30 : -1;
        Log.e("SDKHelper", "开始初始化ssss");
        // Vivo setup is skipped when no media id is configured; the banner and interstitial paths
        // check their own ids later.
        if (!TextUtils.isEmpty(MainApplication.application.params.getVivoAdMediaId())) {
            VivoAdUtil.getInstance().initOnActivity(activity);
            VivoAdUtil.getInstance().setCloseSize(interCloseSize, bannerCloseSize);
        }
        Log.e("SDKHelper", "开始初始化eee");
        showBannerAd();
        interHandler.sendEmptyMessageDelayed(1, interStart * 1000);
        FloatBtn.getInstance().show();
    }

    public void setFloatViewPosition(float y) {
        FloatBtn.getInstance().setFloatViewPosition(y);
    }

    private boolean showFloatBtn = true;
    private boolean showYinSiBtn = true;

    /**
     * Read at init and again by showFloatIcon, so set it before any initSDKHelper call.
     */
    public void setCanShowFloatIcon(boolean canShow) {
        showFloatBtn = canShow;
    }

    /**
     * 自定义广告
     */
    private AdAdapter adAdapter;

    /**
     * The adapter is stored before the shared init, so the first showBannerAd inside that init
     * already consults it; the icon loop is then started.
     */
    public void initSDKHelper(Activity activity, AdAdapter iAdapter) {
        adAdapter = iAdapter;
        this.initSDKHelper(activity);
        showFloatIcon();
    }

    /**
     * The icon loop's first message is delayed 5 seconds, so the coordinates stored after
     * scheduling are in place when it first reads them.
     */
    public void initSDKHelper(Activity activity, AdAdapter iAdapter, int adX, int adY) {
        adAdapter = iAdapter;
        this.initSDKHelper(activity);
        showFloatIcon();
        iconAdX = adX;
        iconAdY = adY;
    }

    /**
     * The first icon ad comes 5000 ms after init. When the float button is disabled nothing is
     * posted, and the icon loop never starts.
     */
    private void showFloatIcon() {
        if (showFloatBtn) {
            iconHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Read on every icon tick, so a change takes effect from the next re-post.
     */
    private int floatIconRefreshTime = 30;

    public void setFloatIconRefreshTime(int second) {
        floatIconRefreshTime = second;
    }

    @Deprecated
    private boolean canShowBtn(int type) {
        if (type == 0 || type == 1) {
            return true;
        }
        return false;
    }

    /**
     * Shows nothing unless the banner label is on. An adapter returning true claims the banner and
     * vivo is skipped, and an empty vivo banner id also shows nothing. The callback ignores every
     * outcome, so the banner is requested again only after each interstitial.
     */
    private void showBannerAd() {
        if (LabelUtil.getInstance().labelValue(mActivity, "banner")) {
            if (adAdapter != null) {
                if (adAdapter.showBannerAd()) {
                    Log.e("SDKHelper", "自己实现banner");
                    return;
                }
            }
            if (!TextUtils.isEmpty(MainApplication.application.params.getVivoAdNormalBannerId())) {
                VivoAdUtil.getInstance()
                        .showBanner(1, mActivity, MainApplication.application.params.getVivoAdNormalBannerId(), new AdCallback() {
                            @Override
                            public void showFailed(String msg) {

                            }

                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void videoReward() {

                            }

                            @Override
                            public void close() {

                            }
                        });
            }

        }
    }

    /**
     * Re-posts itself every floatIconRefreshTime seconds (30 gives 30000 ms) whether or not the
     * icon label is on. Toggling the label therefore changes what each tick does without stopping
     * the loop.
     */
    private Handler iconHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LabelUtil.getInstance().labelValue(mActivity, "icon")) {
                String vivoIconId = MainApplication.application.params.getVivoAdFloatIconId();
                if (!TextUtils.isEmpty(vivoIconId)) {
                    // Both coordinates must be -1 for the default placement; adX -1 with adY 200
                    // still takes the positioned call with those values.
                    if (iconAdX == -1 && iconAdY == -1) {
                        VivoAdUtil.getInstance().showFloatIconAd(mActivity, vivoIconId, new AdCallback() {
                            @Override
                            public void showFailed(String msg) {

                            }

                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void videoReward() {

                            }

                            @Override
                            public void close() {

                            }
                        });
                    } else {
                        VivoAdUtil.getInstance().showFloatIconAd(mActivity, vivoIconId, new AdCallback() {
                            @Override
                            public void showFailed(String msg) {

                            }

                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void videoReward() {

                            }

                            @Override
                            public void close() {

                            }
                        }, iconAdX, iconAdY);
                    }
                } else {
                    Log.e("SDKHelper", "vivoAdFloatIconId是空的");
                }
            }
            iconHandler.sendEmptyMessageDelayed(1, floatIconRefreshTime * 1000);
        }
    };

    /**
     * When the cp label is off nothing is re-posted, and the interstitial loop stops. An adapter
     * returning true takes over and must call showNextInter to keep the chain going. Otherwise, a
     * vivo close or failure, or a missing vivo id, schedules the next interstitial interJianGe
     * seconds later and shows the banner again.
     */
    private void showNativeInter() {

        if (LabelUtil.getInstance().labelValue(mActivity, "cp")) {
            if (adAdapter != null) {
                if (adAdapter.showInterAd(new InterCallback() {
                    @Override
                    public void showNextInter() {
                        interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                        showBannerAd();
                    }
                })) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(MainApplication.application.params.getVivoAdNativeInterId())) {
                VivoAdUtil.getInstance()
                        .showNativeExpressInter(mActivity, MainApplication.application.params.getVivoAdNativeInterId(), new AdCallback() {
                            @Override
                            public void showFailed(String errorMsg) {
                                interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                                showBannerAd();
                            }

                            @Override
                            public void close() {
                                interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                                showBannerAd();
                            }

                            @Override
                            public void showSuccess() {
                            }

                            @Override
                            public void videoReward() {
                            }
                        });
            } else {
                interHandler.sendEmptyMessageDelayed(1, interJianGe * 1000);
                showBannerAd();
            }

        }
    }

    /**
     * Type 0 opens the support dialog and type 1 opens the privacy screen; both run on the UI
     * thread through runOnUiThread.
     */
    private void showBtnUI(int type) {
        Log.e("App", "显示：" + (type == 0 ? "客服" : "隐私"));
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                    alertDialog.setTitle("联系客服");
                    String kefuemail = MainApplication.application.params.getKeFuEmail();
                    // Text containing "@" is treated as an email address and gets a label prefix;
                    // any other text is shown as written.
                    if (kefuemail.contains("@")) {
                        alertDialog.setMessage("客服邮箱：" + kefuemail);
                    } else {
                        alertDialog.setMessage(kefuemail);
                    }
                    alertDialog.setPositiveButton("确定", null);
                    alertDialog.show();
                } else if (type == 1) {
                    mActivity.startActivity(new Intent(mActivity, PrivacyPolicyOnlyActivity.class));
                }
            }
        });

    }

    /**
     * Runs the vivo reward ad on the UI thread and reports through rewardAdCallback, which may be
     * null. Each call creates a new AdCallback with its own rewarded flag, so one ad's reward
     * never carries into the next call.
     */
    public void showVideoAd(RewardAdCallback rewardAdCallback) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoAdUtil.getInstance().rewardAd(mActivity, MainApplication.application.params.getVivoAdRewardId(), new AdCallback() {
                    @Override
                    public void showFailed(String msg) {
                        if (rewardAdCallback != null) {
                            rewardAdCallback.onRewardFailed();
                        }
                    }

                    @Override
                    public void showSuccess() {

                    }

                    // Set only by videoReward, and checked by close to decide whether to report
                    // failure.
                    boolean rewarded;

                    @Override
                    public void videoReward() {
                        rewarded = true;
                        if (rewardAdCallback != null) {
                            rewardAdCallback.onRewardSuccess();
                        }
                    }

                    // Closing the ad reports onRewardFailed only if videoReward did not reward.
                    @Override
                    public void close() {
                        if (rewardAdCallback != null && !rewarded) {
                            rewardAdCallback.onRewardFailed();
                        }
                    }
                });
            }
        });

    }

    /**
     * Read only inside initSDKHelper when the floating button is built, so call this before init.
     */
    public void setCanShowYinSi(boolean showyinsi) {
        showYinSiBtn = showyinsi;
    }
}
