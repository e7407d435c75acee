package com.vardemin.verticalpagerindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.indicator.IndicatorAnimationUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the VerticalPagerIndicator library (not served): a column of dots, one per page,
 * with a highlighted dot that slides to the selected page. A tap on a dot reports its page.
 */
public class VerticalPagerIndicator extends View {
    /** The highlighted dot's position, in pages; animated between currentPage and targetPage. */
    public float animatedPosition;
    public int currentPage;
    public int targetPage;
    /** The highlighted dot's centre, from animatedPosition. */
    public float selectedY;
    public Function1<? super Integer, Unit> indicatorAnimationListener;
    public Function1<? super Integer, Unit> indicatorClickListener;
    private int numPages;
    private final float radius, spacing;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG), selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        spacing = 4 * radius;
        dotPaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
    }

    public void setNumPages(int numPages) {
        this.numPages = numPages;
        requestLayout();
        invalidate();
    }

    public void setIndicatorClickListener(Function1<? super Integer, Unit> listener) {
        indicatorClickListener = listener;
    }

    /** Slides the highlighted dot to page. */
    public void moveTo(int page) {
        if (page < 0 || page >= numPages || page == targetPage) return;
        targetPage = page;
        ValueAnimator animator = ValueAnimator.ofFloat(animatedPosition, page);
        animator.setDuration(200);
        animator.addUpdateListener(new IndicatorAnimationUpdater(this));
        animator.start();
    }

    public void updateSelectedY() {
        selectedY = getPaddingTop() + spacing / 2 + animatedPosition * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) spacing + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (numPages * spacing) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getPaddingLeft() + spacing / 2;
        for (int i = 0; i < numPages; i++) {
            canvas.drawCircle(x, getPaddingTop() + spacing / 2 + i * spacing, radius, dotPaint);
        }
        if (numPages > 0) {
            updateSelectedY();
            canvas.drawCircle(x, selectedY, radius, selectedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && numPages > 0) {
            int page = (int) ((event.getY() - getPaddingTop()) / spacing);
            if (page >= 0 && page < numPages && indicatorClickListener != null) {
                indicatorClickListener.invoke(page);
            }
        }
        return true;
    }
}
