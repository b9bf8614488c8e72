/*
 * Fades each newly bound RecyclerView item from a starting alpha up to fully opaque, reusing the
 * base decorator's timing and position rules.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaAnimationAdapter extends BaseAnimationAdapter {
    /**
     * Zero means items start fully transparent unless another value is passed.
     */
    private static final float defaultAlpha = 0;

    private final float fromAlpha;

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, defaultAlpha);
    }

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter, float fromAlpha) {
        super(adapter);
        this.fromAlpha = fromAlpha;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1f)};
    }
}
