/*
 * Grows each newly bound RecyclerView item from a starting scale to full size on both axes,
 * relying on the base decorator for duration, interpolator and first-appearance rules.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.Adapter} decorator for adding views appearing animations.
 */
public class ScaleAnimationAdapter extends BaseAnimationAdapter {
    /**
     * Half size by default; scaleX and scaleY share the same start, so items grow without
     * distortion.
     */
    private static final float defaultScale = 0.5f;

    private final float startScale;

    public ScaleAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, defaultScale);
    }

    public ScaleAnimationAdapter(RecyclerView.Adapter adapter, float startScale) {
        super(adapter);
        this.startScale = startScale;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1.0f)
        };
    }
}
