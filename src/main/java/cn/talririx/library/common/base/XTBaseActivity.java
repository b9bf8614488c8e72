/*
 * Keeps a status-bar style, made of a light or dark icon choice and a color resource, and applies
 * it from onCreate. setStatusBarStyle only stores the choice. It must be called before
 * super.onCreate, or be followed by initStatusBar, for it to show. The other setters change the
 * window at once.
 */
package cn.talririx.library.common.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.common.R;

/**
 * Activity基类
 */
public class XTBaseActivity extends AppCompatActivity {

    private boolean lightStatusBar = false;

    /**
     * A color resource id, not a color value; it is resolved through getResources each time it is
     * applied.
     */
    private int statusBarColor = R.color.transparent;

    private void applyStatusBarColor(@ColorRes int color) {
        getWindow().setStatusBarColor(getResources().getColor(color));
    }

    /** Colors the status bar now with a color resource, leaving its icon style as it is. */
    public void setStatusBarColor(@ColorRes int color) {
        applyStatusBarColor(color);
    }

    public void setStatusBarStyle(boolean lightStatusBar, int statusBarColor) {
        this.lightStatusBar = lightStatusBar;
        this.statusBarColor = statusBarColor;
    }

    public void setLightStatusBar(@ColorRes int color) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Replaces all system UI flags: the layout is drawn under the status bar and, from API 23,
        // the icons turn dark to suit a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        applyStatusBarColor(color);
    }

    public void setDarkStatusBar(@ColorRes int color) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        applyStatusBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
    }

    /**
     * Reapplies the stored color, for example after a temporary setStatusBarColor call.
     */
    public void restoreStatusBarColor() {
        getWindow().setStatusBarColor(getResources().getColor(statusBarColor));
    }

    @SuppressLint("NewApi")
    public void initStatusBar() {
        // On API 19 and 20 only the translucent flag is set. From API 21 the chosen setter clears
        // that flag again and colors the bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (lightStatusBar) {
                    setLightStatusBar(statusBarColor);
                } else {
                    setDarkStatusBar(statusBarColor);
                }
            }
        }
    }
}
