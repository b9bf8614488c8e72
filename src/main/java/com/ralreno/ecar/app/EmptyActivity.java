package com.ralreno.ecar.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.ecar.R;

/**
 * "Not found" page shown in place of a detail screen whose record no longer exists: a title bar
 * with a back arrow, a picture and a message.
 */
public class EmptyActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_IMAGE = "image";

    /**
     * @param imageRes drawable shown above the message; 0 keeps the default picture
     */
    public static void start(Context context, String title, String message, int imageRes) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MESSAGE, message);
        intent.putExtra(KEY_IMAGE, imageRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.empty_title)).setText(intent.getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.empty_message)).setText(intent.getStringExtra(KEY_MESSAGE));
        int imageRes = intent.getIntExtra(KEY_IMAGE, 0);
        if (imageRes != 0) {
            ((ImageView) findViewById(R.id.empty_image)).setImageResource(imageRes);
        }
        findViewById(R.id.empty_back).setOnClickListener(v -> finish());
    }
}
