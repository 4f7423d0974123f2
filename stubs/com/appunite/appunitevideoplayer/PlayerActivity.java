// Stand-in for AppUnite's com.appunite.appunitevideoplayer.PlayerActivity (served by no registry):
// a tiny screen that shows the stream's title and address instead of playing it.
package com.appunite.appunitevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PlayerActivity extends Activity {
    private static final String EXTRA_STREAM = "stream";

    public static Intent newIntent(Context context, VideoStreamInfo info) {
        return new Intent(context, PlayerActivity.class).putExtra(EXTRA_STREAM, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoStreamInfo info = (VideoStreamInfo) getIntent().getSerializableExtra(EXTRA_STREAM);
        TextView text = new TextView(this);
        if (info != null) {
            text.setText(info.getTitle() + "\n" + info.getUrl());
        }
        setContentView(text);
    }
}
