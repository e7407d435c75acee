package com.vardemin.verticalpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stand-in for the VerticalPagerIndicator library (not served): a column of dots, one per page. */
public class VerticalPagerIndicator extends View {
    public float m;
    public int n;
    public int o;
    public Function1<Integer, Unit> indicatorAnimationListener;

    public VerticalPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
    }
}
