/*
 * Shows a full-screen chooser over a blurred snapshot of the calling screen, from which the user
 * can publish a sell listing, publish a find-car request, or close. start() launches the activity
 * and then stores the caller's decor-view drawing cache in the static screenshot field. When that
 * field is set, onCreate blurs it and uses it as the layout background. onStart applies a window
 * animation style and a transparent dark status bar, and onDestroy restores the status bar colour.
 * The page finishes itself when onWorkEvent receives the matching sell or find event, and finish
 * suppresses the exit transition.
 */
package com.ralreno.ecar.module.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.pub.PublishSellCarInfoActivity;

import io.alterac.blurkit.BlurKit;
import io.alterac.blurkit.BlurLayout;

public class PublishRouterPage extends BaseMvpActivity implements View.OnClickListener {

    private View sellButton;
    private View findButton;
    private View closeButton;

    /**
     * Written by start() and read by the next instance's onCreate, so the snapshot passes from the
     * caller's window to the new page.
     */
    static Bitmap screenshot;

    /**
     * startActivity only schedules the launch, so this capture runs before the new page's onCreate
     * reads it. Calling invalidate and then buildDrawingCache refreshes the cache before it is
     * taken.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishRouterPage.class));
        activity.getWindow().getDecorView().invalidate();
        activity.getWindow().getDecorView().buildDrawingCache();
        screenshot = activity.getWindow().getDecorView().getDrawingCache();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animation ids makes the page vanish without a transition.
        overridePendingTransition(0, 0);
    }

    BlurLayout blurLayout;

    @Override
    public void onClick(View v) {

        // Sell and find open their publish screens with a custom animation pair but keep this page
        // open. It is closed later, when onWorkEvent sees the matching event.
        switch (v.getId()) {
            case R.id.sell:
                PublishSellCarInfoActivity.start(this);
                overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
                break;
            case R.id.find:
                PublishFindCarActivity.start(this);
                overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout=LayoutInflater.from(this).inflate(R.layout.activity_publist_router,null);
        if(screenshot!=null){
            // The blur radius argument is 25. The blurred copy becomes the background, so the
            // buttons appear over a softened view of the previous screen.
            Bitmap blurImage=BlurKit.getInstance().blur(screenshot, 25);
            layout.setBackground(new BitmapDrawable(blurImage));
        }

        setContentView(layout);


        sellButton = findViewById(R.id.sell);
        findButton = findViewById(R.id.find);
        closeButton = findViewById(R.id.close);
        sellButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restoreStatusBarColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The attributes object must be passed back to setAttributes for the changed animation
        // style to take effect on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.BlurActivityAnimation;
        getWindow().setAttributes(lp);

        setDarkStatusBar(R.color.transparent);

    }


    @Override
    public void onWorkEvent(Object eventObject) {
        super.onWorkEvent(eventObject);
        // The base class still sees null events; this method only skips its own checks for them.
        if (eventObject == null) {
            return;
        }

        // Only key publish.pub.sell from a SellEvent or type pub.find from a FindEvent finishes
        // the page; any other event is ignored. The key or type must be non-null, because
        // switching on a null String throws.
        if (eventObject instanceof SellEvent) {
            String eventName = ((SellEvent) eventObject).getKey();
            switch (eventName) {
                case "publish.pub.sell":
                    finish();
                    break;
            }
        }

        if (eventObject instanceof FindEvent) {
            String eventName = ((FindEvent) eventObject).getType();
            switch (eventName) {
                case "pub.find":
                    finish();
                    break;
            }
        }


    }
}
