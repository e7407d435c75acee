package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for EasyFlipView (com.wajahatkarim:EasyFlipView, not served here): a card with two faces,
 * the layout's first child the back, the second the front. flipTheView() turns the card to the other
 * face over the flip duration (half the time turning away, half turning back with the new face).
 */
public class EasyFlipView extends FrameLayout {
    public enum FlipState { FRONT_SIDE, BACK_SIDE }

    private FlipState state = FlipState.FRONT_SIDE;
    private int flipDuration = 400;

    /**
     * attrs is passed only to FrameLayout: flipDuration, flipOnTouch and the other XML attributes
     * that EasyFlipView reads are ignored, and a tap never flips the card.
     */
    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace();
    }

    public FlipState getCurrentFlipState() {
        return state;
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void flipTheView() {
        state = state == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        animate().cancel();
        if (flipDuration == 0) {
            setRotationY(0);
            showFace();
            return;
        }
        animate().rotationY(90).setDuration(flipDuration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                showFace();
                setRotationY(-90);
                animate().rotationY(0).setDuration(flipDuration / 2);
            }
        });
    }

    private void showFace() {
        getChildAt(0).setVisibility(state == FlipState.BACK_SIDE ? View.VISIBLE : View.GONE);
        getChildAt(1).setVisibility(state == FlipState.FRONT_SIDE ? View.VISIBLE : View.GONE);
    }
}
