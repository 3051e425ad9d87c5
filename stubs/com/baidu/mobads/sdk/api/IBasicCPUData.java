/* Stand-in for Baidu's news feed item (the ad SDK is not served by any registry). */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface IBasicCPUData {
    /** Opens the news item. */
    void handleClick(View view);
}
