/*
 * Keeps the running Application in a static field and builds Params from the meta-data each time
 * onCreate runs.
 */
package game.happy.sdk;

import android.app.Application;

/**
 * 读取 AndroidManifest 中的配置
 */
public class MainApplication extends Application {

    public static MainApplication application;

    public Params params;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Params copies the bundle, so later meta-data edits show only after onCreate runs again.
        params = new Params(LabelUtil.metaData(this));
    }
}
