/*
 * A ViewGroup that turns strings into text or button child views and flows them left to right,
 * starting a new row when the next child would pass the available width. setStyle picks the kind
 * of view, and setItems then builds the children. onMeasure walks the children once to sum row
 * widths and heights, and onLayout repeats the same wrapping walk to place each child. In the
 * check style, a tap or setItemCheck recolors every child so that at most one shows the selected
 * text color.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.List;

public class WrapLayout extends ViewGroup {
    private static final String TAG = WrapLayout.class.getSimpleName();

    public interface OnMarkClickListener{
        void onMarkClick(int position);
    }

    private OnMarkClickListener mMarkClickListener;

    public void setMarkClickListener(OnMarkClickListener mMarkClickListener) {
        this.mMarkClickListener = mMarkClickListener;
    }

    /**
     * Only acts in the check style: the child at position gets the selected colors and all others
     * the unselected ones. A position outside 0..childCount-1 leaves every child unselected.
     * Children are cast to TextView, which holds for the views createItemViews builds in this
     * style.
     */
    public void setItemCheck(int position){
        if(mStyle == STYLE_CHECK){
            for(int i = 0 ; i < getChildCount() ; i++){
                View child = getChildAt(i);
                applyCheckedStyle(child, i == position);

            }
        }
    }

    /**
     * Selection shows only through text color: the color resource when selected, a fixed hex color
     * otherwise. The background drawable is the same in both branches, and nothing changes outside
     * the check style.
     */
    private void applyCheckedStyle(View selectedView, boolean selected) {

        if (mStyle == STYLE_CHECK) {
            if (selected) {
                ((TextView)selectedView).setTextColor(getResources().getColor(R.color.search_car_item_text));
                selectedView.setBackground(getResources().getDrawable(R.drawable.search_car_text));
            } else {
                ((TextView)selectedView).setTextColor(Color.parseColor("#333333"));
                selectedView.setBackground(getResources().getDrawable(R.drawable.search_car_text));
            }
        }
    }


    private List<List<View>> mRows = new ArrayList<List<View>>();
    private List<Integer> mRowIndexes = new ArrayList<Integer>();

    /**
     * Reassigned on each createItemViews iteration to the view being built for the current string.
     */
    private View mCurrentView;

    /**
     * These codes are instance fields compared against mStyle, so callers read them from a layout
     * instance.
     */
    public int STYLE_TEXT = 0;//字体标签
    public int STYLE_BUTTON = 1;//操作按钮
    public int STYLE_CHECK = 2;//选择标签

    /**
     * Starts at 0, the text style. It is read both when children are created and when they are
     * clicked, so setStyle must come before setItems.
     */
    private int mStyle;



    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setStyle(int style) {
        mStyle = style;
    }


    /**
     * Copies the list into an array and delegates. A null list is passed on as a null array, and
     * createItemViews reads its length, so callers must pass a non-null list.
     */
    public void setItems(List<String> items, Context context, int textSize, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        String[] strings = null;
        if (items != null) {
            strings = new String[items.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = items.get(i);
            }
        }
        setItems(strings, context, textSize, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft, marginTop, marginRight, marginBottom);

    }

    public void setItems(String[] items, Context context, int textSize, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        createItemViews(items, context, textSize, paddingLeft, paddingTop, paddingRight, paddingBottom, marginLeft, marginTop, marginRight, marginBottom);
    }


    /**
     * Appends one child per string and never removes existing children, so a second setItems call
     * adds to the items already shown.
     */
    private void createItemViews(String[] items, Context context, int textSize, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        for (int i = 0, n = items.length; i < n; i++) {
            String item = items[i];
            if (mStyle == STYLE_TEXT || mStyle == STYLE_CHECK) {
                mCurrentView = new TextView(context);
                ((TextView) mCurrentView).setGravity(Gravity.CENTER);
                ((TextView) mCurrentView).setText(item);
                ((TextView) mCurrentView).setTextSize(textSize);
                if (mStyle == STYLE_CHECK) {
                    ((TextView) mCurrentView).setTextColor(Color.parseColor("#333333"));
                    ((TextView) mCurrentView).setBackground(getResources().getDrawable(R.drawable.search_car_text));
                    // The tag is the index in this items array, and the click handler compares it
                    // with child positions. The two line up when the layout was empty before this
                    // call.
                    mCurrentView.setTag(i);
                } else {
                    ((TextView) mCurrentView).setTextColor(getResources().getColor(R.color.search_car_item_text));
                }
            } else if (mStyle == STYLE_BUTTON) {
                mCurrentView = new Button(context);
                ((Button) mCurrentView).setGravity(Gravity.CENTER);
                ((Button) mCurrentView).setText(item);
                ((Button) mCurrentView).setTextSize(textSize);
                ((Button) mCurrentView).setTextColor(getResources().getColor(R.color.search_car_item_text));
            }
            mCurrentView.setClickable(true);
            // Applied to every item after the style branch, so it replaces the check-style
            // background set above.
            mCurrentView.setBackgroundResource(R.drawable.bg_btn_color_wrap);
            // The padding arguments are taken as dp and converted to pixels, while the margin
            // arguments below are used as raw pixels.
            mCurrentView.setPadding(dp2px(context, paddingLeft), dp2px(context, paddingTop), dp2px(context, paddingRight), dp2px(context, paddingBottom));
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

            // Overrides the WRAP_CONTENT width so every item is 90dp wide, e.g. 248px at density
            // 2.75, while the height still wraps the text.
            marginLayoutParams.width = dp2px(context, 90);
            mCurrentView.setLayoutParams(marginLayoutParams);
            mCurrentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the check style reacts to a tap: the tapped view's tag picks which
                    // child gets the selected colors.
                    if (mStyle == STYLE_CHECK) {

                        for (int i = 0; i < getChildCount(); i++) {
                            View child = getChildAt(i);
                            applyCheckedStyle(child, i == (int) view.getTag());
                        }
                    }
                }
            });
            addView(mCurrentView);
        }
    }


    /**
     * Gives XML-inflated children MarginLayoutParams, which onMeasure and onLayout cast every
     * child's params to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //设置子View的位置

        //lineBottom记录当前行的高度
        int childCount = getChildCount();
        // lineLeft is where the next child starts, lineTop is the top of the current row,
        // lineRight is the running right edge used to detect a wrap, and lineBottom is the tallest
        // child height in the row.
        int lineLeft = 0, lineTop = 0, lineRight = 0, lineBottom = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            lineRight = lineRight + childWidth;
            // With a measured width of 300 and children 120 wide including margins, the third
            // child pushes lineRight to 360. It therefore starts a new row at x 0, placed below
            // the first row's height.
            if (lineRight > getMeasuredWidth()) {
                lineRight = 0;
                lineRight += childWidth;

                lineLeft = 0;

                lineTop += lineBottom;
                lineBottom = childHeight;

            } else {
                lineBottom = Math.max(lineBottom, childHeight);
            }
            // Margins are added inside each child's slot, so the view sits leftMargin and
            // topMargin in from the slot's corner.
            int tempChildLeft = lineLeft + params.leftMargin;
            int tempChildTop = lineTop + params.topMargin;
            child.layout(tempChildLeft, tempChildTop, tempChildLeft + child.getMeasuredWidth(), tempChildTop + child.getMeasuredHeight());
            lineLeft += childWidth;
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Satisfies the measure contract; the size recorded here is replaced by the
        // setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);    //父View提供的宽度
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);  //父View提供的高度

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);    //父View宽度的评估策略
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);  //父View高度的评估策略

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured against this group's own specs, and its margins are then
            // added to the measured size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Same wrap rule as onLayout. With sizeWidth 300 and 120-wide children, the row width
            // runs 120 then 240, and the third child would overflow. So width becomes 240, the
            // first row's height is added, and a new row starts at 120.
            if (lineWidth + childWidth > sizeWidth) { //换行了
                //使用一行最宽的计算布局的宽度
                width = Math.max(lineWidth, width);
                lineWidth = childWidth;
                //计算布局的高度
                height += lineHeight;
                lineHeight = childHeight;
            } else { //未换行
                //下方是比较一行中子View高度的最大值，使用一行中最高的计算布局的高度
                lineHeight = Math.max(lineHeight, childHeight);
                //下方是将一行中的所有子View宽度叠加计算一行的宽度
                lineWidth += childWidth;
            }
            // 处理最后一个子View
            if (i == childCount - 1) {
                // A wrap never closes the row in progress, so the last child adds that row's width
                // and height here. With no children the loop never runs and both values stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }


        // Only an EXACTLY spec uses the parent's size; AT_MOST and UNSPECIFIED both report the
        // computed content size.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }


    /**
     * dp转px
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 90dp at density 2.75 gives
        // 247.5 + 0.5, which truncates to 248.
        int px = (int) (dp * scale + 0.5f);

        return px;
    }
}
