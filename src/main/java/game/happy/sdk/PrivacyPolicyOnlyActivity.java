/*
 * Shows the text of R.string.privacy_policy with a fixed title, padded, inside a scroll view that
 * is the whole screen.
 */
package game.happy.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 隐私政策
 */
public class PrivacyPolicyOnlyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私政策");
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.privacy_policy);
        // The ScrollView lets long policy text scroll; a ScrollView may hold only one direct
        // child.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
