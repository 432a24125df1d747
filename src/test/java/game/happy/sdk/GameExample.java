/*
 * Builds an activity under Robolectric, initialises SDKHelper on it and asks for a reward video.
 * It then moves the main looper's clock forward in ten-second steps to show what scheduled ad work
 * does over 70 seconds.
 */
package game.happy.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as a game's activity calls the SDK. Run by the README's start command, not by
 * the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        // Log output goes to stdout so the SDK's log lines show between the step markers.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKHelper.getInstance().initSDKHelper(activity);
        SDKHelper.getInstance().showVideoAd(new RewardAdCallback() {
            @Override
            public void onRewardSuccess() {
                Log.i("Game", "onRewardSuccess");
            }

            @Override
            public void onRewardFailed() {
                Log.i("Game", "onRewardFailed");
            }
        });
        // Seven steps of 10 s; delayed tasks on the main looper run only when idleFor advances its
        // clock.
        for (int second = 10; second <= 70; second += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            System.out.println("--- " + second + " s");
        }
    }
}
