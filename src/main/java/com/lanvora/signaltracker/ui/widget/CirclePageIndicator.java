package com.lanvora.signaltracker.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanvora.baselib.util.ui.LengthUnitsUtil;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled. It listens
 * to the pager itself and passes each page change on to the listener it is given, which must be
 * set before the pager is laid out.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final float RADIUS_DP = 4;
    private static final float SPACING_DP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radiusPx;
    private final float spacingPx;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.radiusPx = LengthUnitsUtil.dpToPx(RADIUS_DP, getResources().getDisplayMetrics());
        this.spacingPx = LengthUnitsUtil.dpToPx(SPACING_DP, getResources().getDisplayMetrics());
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int count = this.viewPager.getAdapter().getCount();
        // The row is centred in the view.
        final float left = (getWidth() - (count - 1) * this.spacingPx) / 2;
        final float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            this.paint.setColor(i == this.currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * this.spacingPx, y, this.radiusPx, this.paint);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(final int position) {
        this.currentPage = position;
        invalidate();
        this.listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        this.listener.onPageScrollStateChanged(state);
    }
}
