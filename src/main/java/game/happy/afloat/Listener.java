/*
 * The calls FloatBtn makes, one for a button tap and one for each menu entry.
 */
package game.happy.afloat;

public interface Listener {
    void onClickBtnUser();

    void onClickMoreGame();

    void onClickYinSi();

    void onClickKeFu();
}
