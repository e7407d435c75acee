package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served here): a horizontal
 * list that snaps one item into the centre, scales the items by their distance from it, and tells its
 * listeners which item is centred whenever that changes (after a layout or when a scroll settles).
 * It snaps at the framework's own speed; the transition time is only kept.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int transitionTimeMillis;
    private int currentItem = NO_POSITION;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager and PagerSnapHelper stand in for the library's own layout
        // manager; DiscreteScrollView refuses any other layout manager, while here a caller can
        // replace this one.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCurrentItem() {
        View centre = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float distance = Math.abs(offsetFromCentre(getChildAt(i)));
            if (distance < best) {
                best = distance;
                centre = getChildAt(i);
            }
        }
        int position = centre == null ? NO_POSITION : getChildAdapterPosition(centre);
        if (position == NO_POSITION || position == currentItem) return;
        currentItem = position;
        for (OnItemChangedListener listener : listeners) {
            listener.onCurrentItemChanged(getChildViewHolder(centre), position);
        }
    }

    private void transformItems() {
        if (transformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = child.getWidth() == 0 ? 0 : offsetFromCentre(child) / child.getWidth();
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    private float offsetFromCentre(View child) {
        return (child.getLeft() + child.getRight()) / 2f - getWidth() / 2f;
    }
}
