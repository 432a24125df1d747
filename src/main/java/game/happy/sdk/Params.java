/*
 * Holds a copy of the meta-data taken at construction and hands out each configured ad id, and
 * keFuEmail, as text for callers to use.
 */
package game.happy.sdk;

import android.os.Bundle;

/** Ids from the manifest's meta-data: an unset one reads as "", a number as its text. */
public class Params {

    private final Bundle metaData;

    /**
     * The constructor is package-private, so only game.happy.sdk code, such as MainApplication,
     * creates one.
     */
    Params(Bundle metaData) {
        // Because of the copy, changes to the source bundle afterwards are never seen here.
        this.metaData = new Bundle(metaData);
    }

    private String get(String key) {
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getVivoAdMediaId() {
        return get("vivoAdMediaId");
    }

    public String getVivoAdNormalBannerId() {
        return get("vivoAdNormalBannerId");
    }

    public String getVivoAdFloatIconId() {
        return get("vivoAdFloatIconId");
    }

    public String getVivoAdNativeInterId() {
        return get("vivoAdNativeInterId");
    }

    public String getVivoAdRewardId() {
        return get("vivoAdRewardId");
    }

    public String getKeFuEmail() {
        return get("keFuEmail");
    }
}
