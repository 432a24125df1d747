// Stand-in for the Vivo ad wrapper's callback (com.qyg.vivoad): only what SDKHelper calls.
package com.qyg.vivoad;

public interface AdCallback {
    void showFailed(String msg);

    void showSuccess();

    void videoReward();

    void close();
}
