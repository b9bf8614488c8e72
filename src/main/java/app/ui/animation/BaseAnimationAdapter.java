/*
 * Wraps another RecyclerView adapter and forwards counts, ids, view types, holder creation,
 * binding and recycling to it. After the wrapped bind, it plays the animators a subclass supplies
 * on the item view. Observers are registered on both this adapter and the wrapped one, so change
 * notifications from the inner adapter reach the RecyclerView. lastPosition and firstOnly together
 * decide whether a bound item animates or is reset.
 */
package app.ui.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import anim.ViewAnimationUtils;

/**
 * Adapter decorator that animates item views as they are bound.
 */
public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    private int duration = 300;

    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Highest adapter position animated so far. Starting at -1 lets position 0 animate first, and
     * setStartPosition can raise it to skip the first items.
     */
    private int lastPosition = -1;

    private boolean firstOnly = true;

    public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        wrappedAdapter = adapter;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
        return wrappedAdapter;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartPosition(int start) {
        lastPosition = start;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);

        int adapterPosition = holder.getAdapterPosition();
        // With firstOnly, a position animates only when it exceeds the last animated one. For
        // example, after positions 0 to 5 have animated, scrolling back up to 3 resets the view
        // instead of animating it. With firstOnly false, every bind animates.
        if (!firstOnly || adapterPosition > lastPosition) {
            for (Animator anim : createAnimators(holder.itemView)) {
                anim.setDuration(duration).start();
                anim.setInterpolator(interpolator);
            }
            lastPosition = adapterPosition;
        } else {
            ViewAnimationUtils.resetView(holder.itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering on the wrapped adapter too lets its notify calls reach the RecyclerView's
        // observer directly, since this decorator never calls notify itself.
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * If set to false, the items can be animated when scrolling both down and up, the default is true.
     */
    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /**
     * Implement this method and use the returned {@link Animator} s to setup the animators on the view.
     */
    protected abstract Animator[] createAnimators(View view);
}
