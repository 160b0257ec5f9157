/*
 * Shows a direction-specific arc bitmap and draws thin divider lines over it that split the
 * quarter circle into equal sectors. Each divider runs from a 72dp inner radius to a 113dp outer
 * radius; getRawLines computes them, then the direction's translate method mirrors them into view
 * coordinates using the view's current width and height. Lines are recomputed on every draw, so
 * they follow the laid-out size. getArcWidth and getArcHeight expose the bitmap's pixel size,
 * which ExpandableButtonsGroup uses to place its buttons.
 */
package com.lanvora.signaltracker.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvora.baselib.util.ui.LengthUnitsUtil;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.util.ArcUtil;
import com.lanvora.signaltracker.util.Point;

/**
 * Rounded sector of near arc with divider lines between its sectors.
 */
public class FanShapedView extends AppCompatImageView {
	private final int sectorsNumber;
	private final Bitmap arcBitmap;
	private final OpenDirection direction;
	private final DisplayMetrics displayMetrics;
	private final Paint paint;
	private static final float STROKE_WIDTH_DP = 0.5f;
	private final float externalRadiousPx;
	private final float internalRadiousPx;
	private static final int INSIDE_RADIOUS_DPI = 72;
	private static final int OUTSIDE_RADIOUS_DPI = 113;
	/**
	 * Band around 45 degrees, where the single divider of a two-sector fan falls; getRawLines
	 * gives that divider a fixed offset.
	 */
	private static final double LOW_EXCEPTIONAL_ANGLE_BOUND = 44.99;
	private static final double UPPER_EXCEPTIONAL_ANGLE_BOUND = 45.10;

	public FanShapedView(final Context context, final int sectorsNumber, final OpenDirection direction) {
		super(context);
		this.sectorsNumber = sectorsNumber;
		this.direction = direction;
		this.displayMetrics = getResources().getDisplayMetrics();
		this.paint = new Paint(Paint.DITHER_FLAG);
		this.paint.setColor(getResources().getColor(R.color.radial_menu_divider));
		this.paint.setStrokeWidth(LengthUnitsUtil.dpToPx(STROKE_WIDTH_DP, this.displayMetrics));
		this.internalRadiousPx = LengthUnitsUtil.dpToPx(INSIDE_RADIOUS_DPI, this.displayMetrics);
		this.externalRadiousPx = LengthUnitsUtil.dpToPx(OUTSIDE_RADIOUS_DPI, this.displayMetrics);
		this.arcBitmap = getArcBitmap();
		setImageBitmap(this.arcBitmap);
	}

	private Bitmap getArcBitmap() {
		switch (this.direction) {
			case TO_LEFT:
				return BitmapFactory.decodeResource(getResources(), R.drawable.radial_menu);
			case TO_RIGH:
				return BitmapFactory.decodeResource(getResources(), R.drawable.radial_menu_to_right);
		}
		throw new IllegalArgumentException("unknown open direction");
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		//TODO: give the approach more pondering
		super.onDraw(canvas);
		// Drawn after super so the dividers sit on top of the bitmap.
		canvas.drawLines(getLines(), this.paint);
	}

	//TODO: probably, make abstract
	private float[] getLines() {
		switch (this.direction) {
			case TO_LEFT:
				return getToLeftLines();
			case TO_RIGH:
				return getToRightLines();
		}
		return null;
	}

	private float[] getToRightLines() {
		return translateToRight(getRawLines());
	}

	private float[] getRawLines() {
		final double deltaAngle = getDeltaAngle();
		// Four floats per divider (start x, y, end x, y) for sectorsNumber minus one dividers;
		// e.g. three sectors give dividers at 30 and 60 degrees in an 8-float array.
		final float[] lines = new float[getLinesNumber() * 4];
		double angle = deltaAngle;
		// i advances by four inside the body, once per divider, while angle steps by one sector.
		for (int i = 0; i < lines.length; ) {
			final Point inner = ArcUtil.getPointAt(this.internalRadiousPx, angle);
			final Point outer = ArcUtil.getPointAt(this.externalRadiousPx, angle);
			// the divider at 45 degrees gets a hand-tuned offset
			if (angle > LOW_EXCEPTIONAL_ANGLE_BOUND && angle < UPPER_EXCEPTIONAL_ANGLE_BOUND) {
				if (this.direction == OpenDirection.TO_LEFT) {
					lines[i++] = inner.x + LengthUnitsUtil.dpToPx(7, this.displayMetrics);
					lines[i++] = inner.y + LengthUnitsUtil.dpToPx(8.5f, this.displayMetrics);
					lines[i++] = outer.x + LengthUnitsUtil.dpToPx(1, this.displayMetrics);
					lines[i++] = outer.y - LengthUnitsUtil.dpToPx(1, this.displayMetrics);
				} else if (this.direction == OpenDirection.TO_RIGH) {
					lines[i++] = inner.x + LengthUnitsUtil.dpToPx(7, this.displayMetrics);
					lines[i++] = inner.y + LengthUnitsUtil.dpToPx(8.5f, this.displayMetrics);
					lines[i++] = outer.x + LengthUnitsUtil.dpToPx(1, this.displayMetrics);
					lines[i++] = outer.y - LengthUnitsUtil.dpToPx(1, this.displayMetrics);
				}
			} else {
				lines[i++] = inner.x;
				lines[i++] = inner.y;
				lines[i++] = outer.x;
				lines[i++] = outer.y;
			}
			angle += deltaAngle;
		}
		return lines;
	}

	private float[] translateToRight(final float[] lines) {
		// Only y values, at odd indices, are flipped against the view height.
		final int height = getHeight();
		for (int i = 1; i < lines.length; i += 2) {
			lines[i] = height - lines[i];
		}
		return lines;
	}

	private float[] getToLeftLines() {
		return translateToLeft(getRawLines());
	}

	private float[] translateToLeft(final float[] lines) {
		final int width = getWidth();
		final int height = getHeight();
		for (int i = 0; i < lines.length; i++) {
			lines[i] = width - lines[i];
			// The left-hand ++i is evaluated first, so both sides refer to the following y slot
			// and each pass mirrors one x, y pair.
			lines[++i] = height - lines[i];
		}
		return lines;
	}

	private double getDeltaAngle() { //TODO: cache
		return 90d / this.sectorsNumber;
	}

	private int getLinesNumber() {
		// n sectors need n - 1 dividers between them.
		return this.sectorsNumber - 1;
	}

	public int getArcWidth() {
		return this.arcBitmap.getWidth();
	}

	public int getArcHeight() {
		return this.arcBitmap.getHeight();
	}
}
