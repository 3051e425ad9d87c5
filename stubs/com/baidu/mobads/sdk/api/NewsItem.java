/* Stand-in for a Baidu news feed item (the ad SDK is not served by any registry). */
package com.baidu.mobads.sdk.api;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NewsItem implements IBasicCPUData {
    public final String imgUrl;
    public final String title;
    public final String desc;
    public final String link;

    public NewsItem(String imgUrl, String title, String desc, String link) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.desc = desc;
        this.link = link;
    }

    @Override
    public void handleClick(View view) {
        // An item without a link has nothing to open.
        if (link == null) {
            return;
        }
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
