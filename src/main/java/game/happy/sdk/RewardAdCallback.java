/*
 * Declares a listener with two no-argument calls, one reporting reward success and one reporting
 * failure.
 */
package game.happy.sdk;

public interface RewardAdCallback {
    void onRewardSuccess();

    void onRewardFailed();
}
