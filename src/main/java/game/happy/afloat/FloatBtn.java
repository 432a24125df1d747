/*
 * Keeps one shared floating button on an activity's content view. Tapping it tells the listener
 * first and then opens a list dialog whose entries follow the three flags given to init. init must
 * come before show, because show does nothing while no activity is set. The y position is stored
 * and applied whenever the button is made or moved.
 */
package game.happy.afloat;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮按钮：点击后弹出菜单（更多游戏、隐私政策、联系客服）
 */
public class FloatBtn {

    /**
     * The same strings label the dialog entries and choose the listener method in showMenu, so
     * changing one label changes both.
     */
    private static final String MORE_GAME = "更多游戏", YIN_SI = "隐私政策", KE_FU = "联系客服";

    private static FloatBtn floatBtn;

    private Activity activity;
    private boolean showMoreGame, showYinSi, showKeFu;
    private Listener listener;
    private TextView button;
    private float y = 300;

    public static synchronized FloatBtn getInstance() {
        if (floatBtn == null) {
            floatBtn = new FloatBtn();
        }
        return floatBtn;
    }

    public void init(Activity activity, boolean showMoreGame, boolean showYinSi, boolean showKeFu,
                     Listener listener) {
        this.activity = activity;
        this.showMoreGame = showMoreGame;
        this.showYinSi = showYinSi;
        this.showKeFu = showKeFu;
        this.listener = listener;
        // Dropping the old view makes the next show build a new one on the new activity.
        button = null;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        // The view is built and placed on the UI thread, so show may be called from any thread.
        activity.runOnUiThread(() -> {
            if (button == null) {
                button = new TextView(activity);
                button.setText("菜单");
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(0xFF2E7D32);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(v -> {
                    listener.onClickBtnUser();
                    showMenu();
                });
                // The button is 120 by 120 pixels at the frame's top left, so only y moves it.
                activity.addContentView(button, new FrameLayout.LayoutParams(120, 120));
            }
            button.setY(y);
            Log.i("FloatBtn", "悬浮按钮 y=" + y);
        });
    }

    public void setFloatViewPosition(float y) {
        this.y = y;
        if (button != null) {
            button.setY(y);
        }
    }

    private void showMenu() {
        final List<String> items = new ArrayList<>();
        if (showMoreGame) {
            items.add(MORE_GAME);
        }
        if (showYinSi) {
            items.add(YIN_SI);
        }
        if (showKeFu) {
            items.add(KE_FU);
        }
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), (dialog, which) -> {
            // which indexes the filtered list, so positions shift with the flags. With MORE_GAME
            // off, 0 is YIN_SI and 1 is KE_FU, and any other label falls through to onClickKeFu.
            String item = items.get(which);
            if (MORE_GAME.equals(item)) {
                listener.onClickMoreGame();
            } else if (YIN_SI.equals(item)) {
                listener.onClickYinSi();
            } else {
                listener.onClickKeFu();
            }
        }).show();
    }
}
