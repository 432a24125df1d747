/*
 * Handed to AdAdapter.showInterAd; the game calls it to ask for the following interstitial.
 */
package game.happy.sdk;

public interface InterCallback {
    void showNextInter();
}
