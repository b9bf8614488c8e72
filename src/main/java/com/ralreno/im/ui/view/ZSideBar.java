/*
 * Draws a vertical strip of index labels beside a RecyclerView and scrolls the list to the first
 * item of the touched label. setupWithRecycler requires an adapter that implements ItemSource. It
 * registers an observer, so updateLetters rebuilds the map from group start position to index text
 * on every adapter change. onDraw computes itemHeight and offsetY, and dispatchTouchEvent reuses
 * them to turn a touch y into an entry, so touch mapping depends on an earlier draw. selectedIndex
 * is shared: touches set it, onDraw enlarges that label, and ACTION_UP resets it to -1.
 */
package com.ralreno.im.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.R;
import com.ralreno.im.imui.ItemSource;
import com.ralreno.im.imui.IndexProvider;

import collection.SparseStringArray;

public class ZSideBar extends View {
    /**
     * Keys are the adapter positions where a new index group starts, and values are that group's
     * index text. Keys are added in increasing position order.
     */
    private SparseStringArray<Integer,String> letters = new SparseStringArray<>();
    private RecyclerView recyclerView;
    /**
     * -1 means no label is selected.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    /**
     * itemHeight and offsetY hold the row height and the top padding from the last onDraw; touch
     * handling reads both.
     */
    private int itemHeight;
    private int offsetY;

    public ZSideBar(Context context) {
        this(context, null);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // Example: with offsetY 100 and itemHeight 40, y = 185 gives 85 / 40 = 2, the third label.
        // The int cast truncates toward zero, so a y just above offsetY (for example 90, giving
        // -0.25) also maps to 0.
        int newIndex = (int) ((y - offsetY) / itemHeight);

        switch (action) {
            case MotionEvent.ACTION_UP:
                // 触摸结束，恢复状态
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                // 触摸滑动过程中，根据位置选中不同索引
                if (oldSelectedIndex != newIndex && newIndex >= 0 && newIndex < letters.size()) {
                    int targetPosition = letters.keyAt(newIndex);
                    recyclerView.getLayoutManager().scrollToPosition(targetPosition);

                    selectedIndex = newIndex;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }


    /**
     * The parent must be a ViewGroup. Turning off its clipping lets the enlarged label, drawn 56dp
     * left of this view's bounds, stay visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 禁用父布局的裁剪
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(letters.isEmpty()) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // The row height is capped at enlargeSize, and offsetY centres the column. Example: height
        // 600, density 3, 20 labels gives 30px rows and no offset. With 5 labels, 120 is capped to
        // 72 and offsetY = (600 - 360) / 2 = 120.
        itemHeight = height / letters.size();
        int normalSize = dpToPx(12);  // 默认尺寸
        int enlargeSize = dpToPx(24); // 放大尺寸
        // 如果每个字母的高度大于放大的文字尺寸，用放大的尺寸
        // 否则只能用平均分配的尺寸
        itemHeight = itemHeight > enlargeSize ? enlargeSize : itemHeight;
        offsetY = (height - (itemHeight * letters.size())) / 2;

        for (int i= 0; i< letters.size(); i++){
            paint.setAntiAlias(true);
            paint.setTextSize(normalSize);
            paint.setTypeface(Typeface.DEFAULT);
            int colorRes = (i == selectedIndex) ? R.color.colorPrimary : R.color.colorPrimary_gray;
            paint.setColor(ContextCompat.getColor(getContext(), colorRes));
            // An empty label text ends the draw loop, so the labels after it are not drawn in this
            // frame.
            if(letters == null || StringUtils.isEmpty(letters.get(letters.keyAt(i))) ) {
                return;
            }

            // xPos centres the text horizontally. yPos is the vertical middle of row i and is used
            // as the text baseline.
            float xPos = width /2 - paint.measureText(letters.get(letters.keyAt(i))) / 2;
            float yPos = offsetY + itemHeight * (i + 0.5f);

            // The selected label is also drawn large and bold at x = -56dp as a preview bubble.
            // The text size is then restored for the normal draw.
            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
                paint.setTextSize(enlargeSize);
                canvas.drawText(letters.get(letters.keyAt(i)), dpToPx(-56), yPos, paint);
                paint.setTextSize(normalSize);
            }
            canvas.drawText(letters.get(letters.keyAt(i)), xPos, yPos, paint);
        }
    }

    private static int dpToPx(float dp) {
        // Uses the system display density and rounds half up; for example, 12dp at density 2.75
        // gives 33.5, which becomes 33.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Must be called after the RecyclerView has an adapter; a missing or non-ItemSource adapter
     * throws IllegalArgumentException. Each call registers one more observer.
     */
    public void setupWithRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("recyclerView do not set adapter");
        } else if (!(adapter instanceof ItemSource)) {
            throw new IllegalArgumentException("recyclerView adapter not implement IndexAdapter");
        } else {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateLetters(adapter);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateLetters(adapter);
                }

                @Override
                public void onItemRangeRemoved(int fromPosition, int toPosition) {
                    super.onItemRangeRemoved(fromPosition, toPosition);
                    updateLetters(adapter);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateLetters(adapter);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    updateLetters(adapter);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateLetters(adapter);
                }
            });
            // Builds the labels once now; later changes arrive through the observer.
            this.updateLetters(adapter);
        }
    }

    /**
     * Position 0 always gets an entry. A later position gets one when its index differs from the
     * previous item's non-empty index. Example: indexes A, A, B, B, C give {0: A, 2: B, 4: C}. An
     * adapter with zero items leaves the old labels in place.
     */
    private void updateLetters(@NonNull RecyclerView.Adapter adaper) {
        if(adaper != null && adaper.getItemCount() > 0) {
            this.letters.clear();
            for(int i = 0;i<adaper.getItemCount();i++){
                ItemSource indexAdapter = (ItemSource) adaper;
                IndexProvider item = indexAdapter.getItem(i);
                if(i == 0) {
                    this.letters.put(i,item.getIndex());
                } else {
                    IndexProvider preItem = indexAdapter.getItem(i - 1);
                    if(preItem != null && (item != null && !StringUtils.isEmpty(preItem.getIndex()) && !preItem.getIndex().equals(item.getIndex()))) {
                        this.letters.put(i,item.getIndex());
                    }
                }
            }

            invalidate();
        }
    }


}
