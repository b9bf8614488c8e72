/*
 * Toolbar that shows its title in a child TextView with id toolbar_title instead of the built-in
 * title. Both setTitle overloads blank the built-in title and write the text to that view. The
 * view is looked up in each constructor, and hideTitle and showTitle repeat the lookup if it was
 * not found, while setTitle writes nothing until titleView is set.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ralreno.ecar.R;

public class XTToolbar4Appbar extends androidx.appcompat.widget.Toolbar {

    Context context;
    TextView titleView;

    public XTToolbar4Appbar(Context context) {
        super(context);
        this.context = context;
        initTitleView();
    }

    //隐藏标题
    public void hideTitle() {
        // The id is looked up again if initTitleView did not find the view.
        // INVISIBLE keeps the view's space.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.toolbar_title);
        }
        if (titleView != null) {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void initTitleView() {
        titleView = (TextView) findViewById(R.id.toolbar_title);
    }

    public void showTitle() {
        // Same fallback lookup as hideTitle, so either call can be the first to find the view.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.toolbar_title);
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }


    TitleCallback titleCallback;

    public TitleCallback getTitleFun() {
        return titleCallback;
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Blanking the built-in title keeps it from drawing alongside titleView. The resource text
        // is written only if titleView was already found.
        super.setTitle("");
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setTitleFun(TitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    public interface TitleCallback {
        void show();
        void hide();
    }

    public XTToolbar4Appbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTitleView();
    }

    //修改toolbar标题，不在toolbar直接设置，而是采用在布局定义textview进行设置
    @Override
    public void setTitle(CharSequence title) {
        // Works like the resource overload: the built-in title is blanked, and the text goes to
        // titleView only if it is set, without a fresh lookup.
        super.setTitle("");
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    public XTToolbar4Appbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTitleView();
    }

}
