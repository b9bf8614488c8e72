/*
 * Wraps the toolbar inside an activity's layout. It finds the toolbar by R.id.root_toolbar and
 * finds its child views lazily, caching each one in a field. Most setters and getters call
 * ensureViews first, so the lookups happen on first use. The visibility toggles use INVISIBLE
 * rather than GONE. The right text's colour follows its enabled state through
 * refreshRightTextColor. That method and setRightTextEnabled skip ensureViews, so they have no
 * effect until another call has loaded the views.
 */
package com.ralreno.im.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.R;

public class ToolbarHelper  {
	/**
	 * Provides both findViewById for the toolbar lookup and the resources used for colours.
	 */
	private Activity activity = null;
	private View toolbar = null;
	private ImageView leftImage = null;
	private ImageView rightImage = null;  //右边第一个图片
	private ImageView rightSecondImage = null;   //右边第二个图片
	private TextView titleText = null;
	private TextView rightText = null;  //右边文字
	private TextView subtitleText = null;

	/**
	 * Only the activity is stored; the views are found later, by fixed ids, in ensureViews.
	 */
	public ToolbarHelper(Activity activity, int toolbarId) {
		this.activity = activity;
	}



	public void setTitle(String title) {
		this.ensureViews();
		// A title that StringUtils reports as empty leaves the current text unchanged.
		if (!StringUtils.isEmpty(title)) {
			this.titleText.setText(title);
		}
	}

	public void setTitle(int resId) {
		this.ensureViews();
		// Resource id 0 means "no title" and leaves the current text unchanged.
		if (resId != 0) {
			this.titleText.setText(resId);
		}
	}
	
	public void setToolbarColor(int color) {
		this.ensureViews();
		this.toolbar.setBackgroundColor(color);
	}

	public TextView getRightText() {
		this.ensureViews();
		return this.rightText;
	}

	public View getToolbar() {
		this.ensureViews();
		return this.toolbar;
	}

	/**
	 * Each field is looked up only while it is still null, so repeated calls are cheap. The child
	 * lookups go through toolbar, so the activity's content must contain R.id.root_toolbar;
	 * otherwise toolbar.findViewById throws NullPointerException.
	 */
	public void ensureViews() {
		if (this.toolbar == null) {
			this.toolbar = activity.findViewById(R.id.root_toolbar);
		}
		if (this.leftImage == null) {
			this.leftImage = toolbar.findViewById(R.id.id_img_left);
		}
		if (this.titleText == null) {
			this.titleText = toolbar.findViewById(R.id.id_tv_maintitle);
		}
		if (this.rightImage == null) {
			this.rightImage = toolbar.findViewById(R.id.id_img_right);
		}
		if (this.rightText == null) {
			this.rightText = toolbar.findViewById(R.id.id_text_right);
		}
		if (this.rightSecondImage == null) {
			this.rightSecondImage = toolbar.findViewById(R.id.id_img_right_sec);
		}
	}

	/**
	 * Sets a white background, the back arrow icon, a black title and blue right text. The null
	 * checks skip any child that the toolbar layout does not contain.
	 */
	public void applyDefaultStyle() {
		if (this.toolbar == null) {
			this.ensureViews();
		}
		if (this.toolbar != null) {
			this.toolbar.setBackgroundColor(Color.WHITE);
		}
		if (this.leftImage != null) {
			this.leftImage.setImageResource(R.drawable.btn_back);
		}
		if (this.titleText != null) {
			this.titleText.setTextColor(Color.BLACK);
		}
		if (this.rightText != null) {
			this.rightText.setTextColor(activity.getResources().getColor(R.color.confirm_blue));
		}
	}

	/**
	 * Blue when enabled, gray when disabled. This does nothing if rightText has not yet been
	 * loaded by ensureViews.
	 */
	public void refreshRightTextColor(){
		if(this.rightText!=null){
			if(this.rightText.isEnabled()){
				this.rightText.setTextColor(activity.getResources().getColor(R.color.confirm_blue));
			}else{
				this.rightText.setTextColor(activity.getResources().getColor(R.color.unselect_gray));
			}
		}
	}
	
	public void setRightText(String title) {
		this.ensureViews();
		if (!StringUtils.isEmpty(title)) {
			this.rightText.setText(title);
		}
	}

	public ImageView getRightImage() {
		this.ensureViews();
		return this.rightImage;
	}

	/**
	 * Changes nothing before the views are loaded, because it relies on rightText already being
	 * cached.
	 */
	public void setRightTextEnabled(boolean enabled) {
		if (this.rightText != null) {
			this.rightText.setEnabled(enabled);
			this.refreshRightTextColor();
		}
	}
	
	public void setRightText(int resId) {
		this.ensureViews();
		if (resId != 0) {
			this.rightText.setText(resId);
		}
	}

	public ImageView getLeftImage() {
		this.ensureViews();
		return this.leftImage;
	}

	/**
	 * The image is changed and shown only for a non-zero resId. A null listener keeps whatever
	 * listener was set before.
	 */
	public void setRightSecondImage(int resId, View.OnClickListener onClickListener) {
		this.ensureViews();
		if (resId != 0) {
			rightSecondImage.setImageResource(resId);   //设置图片
			rightSecondImage.setVisibility(View.VISIBLE);
		}
		if (onClickListener != null) {
			rightSecondImage.setOnClickListener(onClickListener);    //监听
		}
	}

	public void setLeftImage(int resId) {
		this.setLeftImage(resId, null);
	}

	public TextView getTitleText() {
		this.ensureViews();
		return this.titleText;
	}

	public void setRightImage(int resId) {
		this.setRightImage(resId, null);
	}

	public void setRightText(int resId, View.OnClickListener onClickListener) {
		this.ensureViews();
		if (resId != 0) {
			this.rightText.setText(resId);
		}
		// The text view is made visible even when resId is 0, so its existing text appears.
		this.rightText.setVisibility(View.VISIBLE);
		if (onClickListener != null) {
			this.rightText.setOnClickListener(onClickListener);
		}
	}
	
	public void setRightClickListener(View.OnClickListener onClickListener) {
		this.ensureViews();

		if (onClickListener != null) {
			this.rightImage.setOnClickListener(onClickListener);
		}
	}

	public void setRightTextClickListener(View.OnClickListener onClickListener) {
		this.ensureViews();
		this.rightText.setVisibility(View.VISIBLE);
		if (onClickListener != null) {
			this.rightText.setOnClickListener(onClickListener);
		}
	}

	/**
	 * A non-zero resId also makes the left image visible. A null listener leaves the previous
	 * listener in place.
	 */
	public void setLeftImage(int resId, View.OnClickListener onClickListener) {
		this.ensureViews();
		if (resId != 0) {
			this.leftImage.setImageResource(resId);
			this.setLeftVisible(true);
		}
		if (onClickListener != null) {
			this.leftImage.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Besides the listener, this resets the icon to btn_back, but only when the listener is
	 * non-null.
	 */
	public void setLeftClickListener(View.OnClickListener onClickListener){
		this.ensureViews();
		if (onClickListener != null) {
			this.leftImage.setImageResource(R.drawable.btn_back);
			this.leftImage.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Same rules as setLeftImage: a non-zero resId shows the image, and a null listener keeps the
	 * old one.
	 */
	public void setRightImage(int resId, View.OnClickListener onClickListener) {
		this.ensureViews();
		if (resId != 0) {
			this.rightImage.setImageResource(resId);
			this.setRightImageVisible(true);
		}
		if (onClickListener != null) {
			this.rightImage.setOnClickListener(onClickListener);
		}
	}

	public void reset() {
	}

	/**
	 * INVISIBLE keeps the view's space in the toolbar, so the title does not shift when the icon
	 * hides.
	 */
	public void setRightImageVisible(boolean visible) {
		this.ensureViews();
		if (this.rightImage != null) {
			this.rightImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setLeftVisible(boolean visible) {
		this.ensureViews();
		if (this.leftImage != null) {
			this.leftImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setTitleVisible(boolean visible) {
		this.ensureViews();
		if (this.titleText != null) {
			this.titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
