// Stand-in for Fondy's com.cloudipsp.android.CloudipspWebView (the SDK is served by no registry): a plain View.
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CloudipspWebView extends View {
    public CloudipspWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
