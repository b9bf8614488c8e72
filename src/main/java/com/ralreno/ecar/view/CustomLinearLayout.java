/*
 * A LinearLayout that checks on every measure pass whether the soft keyboard seems open, by
 * comparing the root view's height with the window's visible frame. The threshold is the status
 * bar height plus the navigation bar height, and both are filled in by init, which the
 * constructors do not call. Before init both are 0, so any gap at all counts as a keyboard. When
 * no keyboard is detected, the callback set with setOnBaseBribery gets onSuccess(false), possibly
 * several times, since measuring repeats.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.CommonUtils;

import com.bridevo.logger.Logger2;

public class CustomLinearLayout extends LinearLayout {

    private XTBaseBribery baseBribery = null;
    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private int baseHeight;
    private int keyboardHeight;
    private int navigationBarHeight;

    /**
     * Starts from the system bool resource config_showNavigationBar and lets the qemu.hw.mainkeys
     * system property, read by reflection, override it: "1" means no navigation bar and "0" means
     * one. Any other value keeps the resource result, and a reflection failure is handed to
     * Logger2.a without changing that result.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasSoftwareKeys = false;

        Resources resources = context.getResources();

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasSoftwareKeys = resources.getBoolean(id);
        }

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(clazz, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasSoftwareKeys = false;
            } else if ("0".equals(navBarOverride)) {
                hasSoftwareKeys = true;
            }
        } catch (Exception e) {
            Logger2.a(e);
        }

        return hasSoftwareKeys;
    }


    public static int getNavigationBarHeight(Context context) {

        Resources resources = context.getResources();

        int navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarHeight = 0;
        // The height is read only when the dimension resource exists and a navigation bar is
        // present; otherwise 0 is returned.
        if (navBarHeightId > 0 && hasNavigationBar(context)) {
            navBarHeight = resources.getDimensionPixelSize(navBarHeightId);
        }

        return navBarHeight;
    }


    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        baseHeight = CommonUtils.getStatusBarHeight();
        navigationBarHeight = getNavigationBarHeight(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean isShow = isKeyboardShown(CustomLinearLayout.this);
        if (isShow) {
            Logger2.c("CommonLinearLayout", "show");
        } else {
            Logger2.c("CommonLinearLayout", "hide");

            if (baseBribery!=null) {
                baseBribery.onSuccess(isShow);
            }
        }
    }


    public void setOnBaseBribery(XTBaseBribery baseBribery) {

        this.baseBribery = baseBribery;
    }

    /**
     * 判断键盘是否展示
     *
     * @param view 界面主view
     * @return true表示键盘展示了，false表示键盘被隐藏了
     */
    private boolean isKeyboardShown(View view) {
        Rect rect = new Rect();
        // 获取当前界面可视部分
        view.getWindowVisibleDisplayFrame(rect);

        int visibleHeight = rect.bottom - rect.top;

        // 获取屏幕的高度
        int screenHeight = view.getRootView().getHeight();

        // 屏幕高度与可视高度之差，键盘弹出时变大
        int heightDifference = screenHeight - visibleHeight;

        // Example: a root height of 2000 and a visible height of 1100 give a difference of 900.
        // With a status bar of 60 and a navigation bar of 120, 900 is above 180, so the keyboard
        // counts as shown and keyboardHeight becomes 720. It is recorded only the first time.
        if (keyboardHeight == 0) {
            if (heightDifference > baseHeight + navigationBarHeight) {
                keyboardHeight = heightDifference - baseHeight - navigationBarHeight;
            }
        }

        return heightDifference > baseHeight + navigationBarHeight;
    }

    public boolean hasBribery() {
        return baseBribery!=null ? true:false;
    }
}
