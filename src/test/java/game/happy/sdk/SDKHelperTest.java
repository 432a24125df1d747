/*
 * Drives SDKHelper under Robolectric and checks it by counting VivoAdUtil's log lines and by the
 * views and dialogs left on the activity. Each test starts from fresh singletons and edits the
 * application's live meta-data. setId reruns MainApplication.onCreate so Params rereads ids, and
 * idle advances the main looper's clock to fire timed ads.
 */
package game.happy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qyg.vivoad.VivoAdUtil;

import game.happy.afloat.FloatBtn;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

    private MainApplication app;
    private Bundle metaData;
    private Activity activity;
    private SDKHelper sdk;
    /**
     * Records GameAdapter calls in order as comma-ended tokens, for example "banner,inter,".
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * own decides whether the game claims each ad; next keeps the callback so a test can ask for
     * the next interstitial itself.
     */
    private class GameAdapter implements AdAdapter {
        boolean own;
        InterCallback next;

        public boolean showBannerAd() {
            calls.append("banner,");
            return own;
        }

        public boolean showInterAd(InterCallback interCallback) {
            calls.append("inter,");
            next = interCallback;
            return own;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Nulls every static field whose type is its own class, which clears the lazily made
        // instances so no state leaks between tests.
        for (Class<?> type : new Class<?>[]{SDKHelper.class, FloatBtn.class, VivoAdUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // This is the live bundle: LabelUtil sees edits at once, while Params sees them only after
        // setId reruns onCreate.
        metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = SDKHelper.getInstance();
    }

    private void setId(String key, String value) {
        metaData.putString(key, value);
        app.onCreate();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Prefix match, so "show banner" counts every banner whatever its id or position.
     */
    private long count(String start) {
        return ShadowLog.getLogsForTag("VivoAdUtil").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    private ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Assumes the floating button is the content view's first child; clicking it also calls
     * onClickBtnUser before the dialog opens.
     */
    private ShadowAlertDialog openMenu() {
        content(activity).getChildAt(0).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A position set before init applies when the button is created, and one set later moves it at
     * once.
     */
    @Test
    public void floatButtonShowsAndMoves() {
        sdk.setFloatViewPosition(100);
        sdk.initSDKHelper(activity);
        TextView button = (TextView) content(activity).getChildAt(0);
        assertEquals("菜单", button.getText().toString());
        assertEquals(100, button.getY(), 0);
        sdk.setFloatViewPosition(500);
        assertEquals(500, button.getY(), 0);
    }

    /**
     * Index 1 is KE_FU here because the default menu holds YIN_SI then KE_FU. The message first
     * carries a prefix before the configured keFuEmail; after setId the new value is shown exactly
     * as given.
     */
    @Test
    public void keFuEntryShowsEmailOrText() {
        sdk.initSDKHelper(activity);
        openMenu().clickOnItem(1);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("联系客服", dialog.getTitle().toString());
        assertEquals("客服邮箱：service@happygame.example", dialog.getMessage().toString());
        setId("keFuEmail", "QQ群 123456");
        openMenu().clickOnItem(1);
        assertEquals("QQ群 123456", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void privacyEntryOpensPolicyScreen() {
        sdk.initSDKHelper(activity);
        // Index 0 is the privacy entry; the intent it started is used to build the policy screen
        // and check its title and text.
        openMenu().clickOnItem(0);
        Activity policy = Robolectric.buildActivity(PrivacyPolicyOnlyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", policy.getTitle().toString());
        TextView text = (TextView) ((ViewGroup) content(policy).getChildAt(0)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void yinSiOffLeavesPrivacyOutOfMenu() {
        // The flag must be set before initSDKHelper, which creates the menu from it.
        sdk.setCanShowYinSi(false);
        sdk.initSDKHelper(activity);
        assertEquals(Arrays.asList("联系客服"), Arrays.asList(openMenu().getItems()));
    }

    /**
     * With float icon off, neither the button nor any float icon ad appears, even after 60 s.
     */
    @Test
    public void floatIconOffLeavesButtonAndIconAdsOut() {
        sdk.setCanShowFloatIcon(false);
        sdk.initSDKHelper(activity, new GameAdapter());
        idle(60);
        assertEquals(0, content(activity).getChildCount());
        assertEquals(0, count("show float icon"));
    }

    /**
     * Each init asks the adapter first, and VivoAdUtil shows a banner only when the adapter
     * returns false. Removing the banner label stops that fallback, so the count stays at 1.
     */
    @Test
    public void bannerAtInitFromGameOrVivo() {
        GameAdapter adapter = new GameAdapter();
        adapter.own = true;
        sdk.initSDKHelper(activity, adapter);
        assertEquals(0, count("show banner"));
        adapter.own = false;
        sdk.initSDKHelper(activity, adapter);
        assertEquals("banner,banner,", calls.toString());
        assertEquals(1, count("show banner 1001 position 1, close size 30"));
        metaData.remove("banner");
        sdk.initSDKHelper(activity, adapter);
        assertEquals(1, count("show banner"));
    }

    /**
     * An empty media id skips VivoAdUtil init, so the banner fails as not initialised. With cpqy
     * false the interstitial close size is -1, while the banner keeps 30.
     */
    @Test
    public void vivoSetUpOnlyWithMediaIdAndCloseSizesFollowLabels() {
        setId("vivoAdMediaId", "");
        sdk.initSDKHelper(activity);
        assertEquals(0, count("init"));
        assertEquals(1, count("banner failed: not initialised"));
        setId("vivoAdMediaId", "media");
        metaData.putBoolean("cpqy", false);
        sdk.initSDKHelper(activity);
        assertEquals(1, count("init"));
        assertEquals(1, count("show banner 1001 position 1, close size 30"));
        idle(30);
        // Both inits queued an interstitial.
        assertEquals(2, count("show interstitial sample-inter-id close size -1"));
    }

    /**
     * With cptlsj removed, the first interstitial comes at 30 s, and with cpsj 20 the next one
     * comes 20 s after that. That interstitial's close brings a second banner, and turning cp off
     * stops further interstitials.
     */
    @Test
    public void interstitialAfterStartThenAfterEachCloseUntilCpOff() {
        metaData.remove("cptlsj");
        metaData.putInt("cpsj", 20);
        sdk.initSDKHelper(activity);
        idle(29);
        assertEquals(0, count("show interstitial"));
        idle(1);
        assertEquals(1, count("show interstitial sample-inter-id close size 30"));
        assertEquals(2, count("show banner"));
        idle(20);
        assertEquals(2, count("show interstitial"));
        metaData.putBoolean("cp", false);
        idle(60);
        assertEquals(2, count("show interstitial"));
    }

    /**
     * A game-owned interstitial is not repeated even after 90 s. Only showNextInter leads to
     * another banner and, 30 s later, another interstitial request.
     */
    @Test
    public void gameOwnedInterstitialWaitsForShowNextInter() {
        GameAdapter adapter = new GameAdapter();
        adapter.own = true;
        sdk.initSDKHelper(activity, adapter);
        idle(90);
        assertEquals("banner,inter,", calls.toString());
        adapter.next.showNextInter();
        idle(30);
        assertEquals("banner,inter,banner,inter,", calls.toString());
    }

    /**
     * The first float icon ad comes at 5 s, then one comes every refresh period, here 10 s.
     */
    @Test
    public void floatIconAdAfterFiveSecondsThenEachRefresh() {
        sdk.setFloatIconRefreshTime(10);
        sdk.initSDKHelper(activity, new GameAdapter());
        idle(4);
        assertEquals(0, count("show float icon"));
        idle(1);
        assertEquals(1, count("show float icon sample-icon-id default position"));
        idle(10);
        assertEquals(2, count("show float icon"));
    }

    /**
     * With the icon label off, nothing shows at 5 s. Once it is on, the ad appears within 30 s at
     * the x and y passed to init.
     */
    @Test
    public void floatIconAdAtPositionOnceLabelIsOn() {
        metaData.remove("icon");
        sdk.initSDKHelper(activity, new GameAdapter(), 7, 9);
        idle(5);
        assertEquals(0, count("show float icon"));
        metaData.putBoolean("icon", true);
        idle(30);
        assertEquals(1, count("show float icon sample-icon-id at 7,9"));
    }

    /**
     * One success for the first call. The null callback adds nothing to calls, and an empty reward
     * id makes the third call report failed.
     */
    @Test
    public void videoAdRewardsOnceOrFailsOnError() {
        sdk.initSDKHelper(activity);
        RewardAdCallback callback = new RewardAdCallback() {
            public void onRewardSuccess() {
                calls.append("success,");
            }

            public void onRewardFailed() {
                calls.append("failed,");
            }
        };
        sdk.showVideoAd(callback);
        sdk.showVideoAd(null);
        setId("vivoAdRewardId", "");
        sdk.showVideoAd(callback);
        assertEquals("success,failed,", calls.toString());
    }
}
