/*
 * A modal dialog with an optional icon, title, content text, a single button, and a two-button row
 * holding cancel and ok. The constructor sets the layout and looks up every view, so any setter
 * can be called right after construction. Each setter fills one element and makes it visible;
 * elements no setter touches keep the visibility the layout gives them. Cancel and ok share one
 * container, so giving either one a listener shows both. Back presses and outside taps do not
 * close the dialog; only a button listener or dismissIfShowing does.
 */
package cn.talririx.library.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talririx.library.common.R;
import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.tool.tool.DensityUtils;
import cn.talririx.library.tool.tool.StringUtils;

public class CommonDialog extends Dialog {

    /**
     * View references filled once by initViews; they stay null until setupDialog has set the
     * content view.
     */
    private ImageView iconImage = null;
    private TextView titleText = null;
    private TextView contentText = null;
    private Button singleButton = null;
    private Button cancelButton = null;
    private Button okButton = null;
    private LinearLayout buttonLayout = null;

    public CommonDialog(Context context) {
        super(context, R.style.theme_dialog);
        // Runs setupDialog from the constructor so the views exist before any setter is used; an
        // override of setupDialog must still set a content view containing these ids, or the
        // setters will hit null views.
        setupDialog();
    }

    private void initViews() {
        iconImage = (ImageView) this.findViewById(R.id.id_img_dialog_icon);
        titleText = (TextView) this.findViewById(R.id.id_tv_dialog_title);
        contentText = (TextView) this.findViewById(R.id.id_tv_dialog_content);
        singleButton = (Button) this.findViewById(R.id.id_btn_single_button);
        cancelButton = (Button) this.findViewById(R.id.id_btn_dialog_cancel);
        okButton = (Button) this.findViewById(R.id.id_btn_dialog_ok);
        buttonLayout = (LinearLayout) this.findViewById(R.id.id_btn_dialog_double);
    }

    public void setContentResId(int contentId) {
        contentText.setText(contentId);
        contentText.setVisibility(View.VISIBLE);
    }

    protected void setupDialog() {
        // The content view must be set before initViews, because findViewById searches this
        // layout.
        this.setContentView(R.layout.common_dialog_view);
        // Both flags are cleared, so neither the back key nor a tap outside closes the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    public void setTitleResId(int id) {
        titleText.setText(id);
        titleText.setVisibility(View.VISIBLE);
    }

    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Sets the content from a resource and pads it equally above and below by dpDimen converted to
     * pixels. Left and right padding become zero, replacing any horizontal padding from the
     * layout.
     */
    public void setContentPadding(int contentId, int dpDimen) {
        setContentResId(contentId);
        // The dp conversion uses the application instance rather than the dialog's own context.
        contentText.setPadding(0, DensityUtils.dp2px(XTBaseApplication.getInstance(), dpDimen), 0,
                DensityUtils.dp2px(XTBaseApplication.getInstance(), dpDimen));
    }

    /**
     * An empty string leaves the layout's label unchanged; unlike setSingleButton, this never
     * makes the button visible.
     */
    public void setSingleButtonText(String str) {
        if (!StringUtils.isEmpty(str))
            singleButton.setText(str);
    }

    public void setContentText(String msg) {
        contentText.setText(msg);
        contentText.setVisibility(View.VISIBLE);
    }

    public void setIconResId(int resId) {
        iconImage.setImageResource(resId);
        iconImage.setVisibility(View.VISIBLE);
    }

    public void setSingleButton(String btnTxt, final View.OnClickListener onClickListener) {
        if (!StringUtils.isEmpty(btnTxt))
            singleButton.setText(btnTxt);
        // The button is shown only when a listener is given, so a label alone leaves it in its
        // layout state.
        if (onClickListener != null) {
            singleButton.setOnClickListener(onClickListener);
            singleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置取消按钮文字及点击回调
     */
    public void setCancelButton(String leftStr, final View.OnClickListener onClickListener) {
        if (!StringUtils.isEmpty(leftStr))
            this.cancelButton.setText(leftStr);
        // A null listener keeps the previous click handler and does not reveal the button row.
        if (onClickListener != null) {
            this.cancelButton.setOnClickListener(onClickListener);
            // Revealing the shared row also reveals the ok button, whatever listener it has.
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setOkButton(String okStr, final View.OnClickListener onClickListener) {
        if (!StringUtils.isEmpty(okStr))
            this.okButton.setText(okStr);
        if (onClickListener != null) {
            this.okButton.setOnClickListener(onClickListener);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSingleListener(View.OnClickListener listener) {
        if (listener != null) {
            singleButton.setOnClickListener(listener);
            singleButton.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires cancel to close the dialog and reveals the button row. This replaces any listener set
     * earlier by setCancelButton or setCancelListener, and a later call to either replaces this
     * one.
     */
    public void enableCancelOnClick() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses cancel rather than dismiss, so an OnCancelListener on the dialog is notified before it
     * closes; nothing happens if it is already hidden.
     */
    public void dismissIfShowing() {
        if (isShowing())
            cancel();
    }

    public void setOkListener(View.OnClickListener listener) {
        if (listener != null) {
            okButton.setOnClickListener(listener);
            buttonLayout.setVisibility(View.VISIBLE);
        }

    }
}
