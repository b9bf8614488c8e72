/*
 * A form row holding a name label, a star whose visibility is set by the caller, two content text
 * views and an edit field. Callers set names, hints and texts through the setters or take the two
 * content views directly. showEditText swaps the first content view for the edit field.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;

public class CustomFindCarItem extends RelativeLayout {


    private Context context;
    private TextView nameView, starView, contentView, contentView2;
    private EditText editView;

    public CustomFindCarItem(Context context) {
        super(context);
        initView(context);
    }

    public CustomFindCarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFindCarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomFindCarItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_find_car_item, this);
        nameView = findViewById(R.id.id_tv_name);
        starView = findViewById(R.id.id_tv_star);
        contentView = findViewById(R.id.id_tv_content);
        contentView2 = findViewById(R.id.id_tv_content2);
        editView = findViewById(R.id.id_et_content);
    }

    public void setHints(String hint, String hint2){
        this.contentView.setHint(hint);
        this.contentView2.setHint(hint2);
    }

    /**
     * Returns the live view rather than its text, so callers can change it or attach listeners;
     * getTextView2 does the same for the second content view.
     */
    public TextView getTextView() {
        return this.contentView;
    }

    public TextView getTextView2() {
        return this.contentView2;
    }

    /**
     * Touches only the first content view; setTexts sets both views at once.
     */
    public void setContent(String content){
        this.contentView.setText(content);

    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, which is passed straight to
     * setVisibility.
     */
    public void setVisibilityStar(int visibility) {
        this.starView.setVisibility(visibility);
    }

    public void setTexts(String content, String content2) {
        this.contentView.setText(content);
        this.contentView2.setText(content2);
    }

    /**
     * Only the first content view is hidden and the second keeps its visibility. No method in this
     * class hides the edit field again.
     */
    public void showEditText() {
        this.contentView.setVisibility(GONE);
        this.editView.setVisibility(VISIBLE);
    }
}
