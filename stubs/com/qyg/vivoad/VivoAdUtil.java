// Stand-in for the Vivo ad wrapper (com.qyg.vivoad): it shows no real ad. It logs what it would
// show and answers the callbacks as an ad that shows and is closed at once.
package com.qyg.vivoad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class VivoAdUtil {

    private static final String TAG = "VivoAdUtil";
    private static VivoAdUtil vivoAdUtil;

    private Activity activity;
    private int interCloseSize, bannerCloseSize;

    public static synchronized VivoAdUtil getInstance() {
        if (vivoAdUtil == null) {
            vivoAdUtil = new VivoAdUtil();
        }
        return vivoAdUtil;
    }

    public void initOnActivity(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "init");
    }

    public void setCloseSize(int interCloseSize, int bannerCloseSize) {
        this.interCloseSize = interCloseSize;
        this.bannerCloseSize = bannerCloseSize;
    }

    public void showBanner(int position, Activity activity, String id, AdCallback callback) {
        show("banner", id, "position " + position + ", close size " + bannerCloseSize, callback);
    }

    public void showFloatIconAd(Activity activity, String id, AdCallback callback) {
        show("float icon", id, "default position", callback);
    }

    public void showFloatIconAd(Activity activity, String id, AdCallback callback, int x, int y) {
        show("float icon", id, "at " + x + "," + y, callback);
    }

    public void showNativeExpressInter(Activity activity, String id, AdCallback callback) {
        if (show("interstitial", id, "close size " + interCloseSize, callback)) {
            callback.close();
        }
    }

    public void rewardAd(Activity activity, String id, AdCallback callback) {
        if (show("reward video", id, "", callback)) {
            callback.videoReward();
            callback.close();
        }
    }

    private boolean show(String kind, String id, String detail, AdCallback callback) {
        String reason = activity == null ? "not initialised" : TextUtils.isEmpty(id) ? "no id" : null;
        if (reason != null) {
            Log.w(TAG, kind + " failed: " + reason);
            callback.showFailed(reason);
            return false;
        }
        Log.i(TAG, "show " + kind + " " + id + " " + detail);
        callback.showSuccess();
        return true;
    }
}
