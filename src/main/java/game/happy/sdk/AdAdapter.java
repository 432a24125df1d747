/*
 * Hooks through which the game can take over banner and interstitial display.
 */
package game.happy.sdk;

/**
 * 游戏自己的广告：返回 true 表示已由游戏展示
 */
public interface AdAdapter {
    boolean showBannerAd();

    boolean showInterAd(InterCallback interCallback);
}
