/*
 * Builds a corner menu: a round corner button that, when tapped, animates a fan-shaped arc in and
 * out of view, with two or three checkable feature buttons placed along the arc. The constructor
 * reads the styled attributes, then creates the arc view, the corner button and the feature
 * buttons in that order, because button positions are computed from the arc bitmap's size and the
 * sector angles. The clicked flag is the shared expanded state: animateArc flips it, the animator
 * listener reads it to show or hide the feature buttons when an animation ends, and isExpanded and
 * collapse consult it. setFeatures must be given exactly one Feature per button before any feature
 * button is tapped, since a click looks its Feature up by the button's index.
 */
package com.lanvora.signaltracker.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvora.baselib.util.ui.LengthUnitsUtil;
import com.lanvora.signaltracker.R;
import com.lanvora.signaltracker.util.ArcUtil;
import com.lanvora.signaltracker.util.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable group of buttons with features descriptions on them.
 */
public class ExpandableButtonsGroup extends RelativeLayout {
	private int buttonsNumber;
	private int subButtonDiameterPx;
	/**
	 * Angular width of each button's sector in degrees: 90 divided by the button count, so 45 for
	 * two buttons and 30 for three.
	 */
	private double sectorAngle;
	/**
	 * Half a sector; subtracting it from a sector's end angle centres the button in that sector.
	 */
	private double deltaAngle;
	private int arcWidthPx; // near arc
	private int arcHeightPx; // near arc
	/**
	 * Width of the ring the buttons sit on, 40dp in pixels; half of it is taken off the arc width
	 * to get the button radius.
	 */
	private final float ringThicknessPx;
	private List<Feature> features;
	private List<CheckableImageView> featureButtonsList;
	private ImageButton cornerButton;
	private FanShapedView arcView;
	private Drawable cornerButtonSelector;
	private OpenDirection openDirection;
	private final DisplayMetrics displayMetrics;
	private static final float CORNER_BUTTON_DIAMETER_DP = 45.5f;
	/**
	 * Fraction of the arc's size by which the collapsed arc is offset from its laid-out position,
	 * toward the corner button.
	 */
	private static final float SHIFT_FRACTION = 0.15f;
	private static final int ANIMATION_DURATION = 150;
	/**
	 * Set on the first animateArc call, which is where the initial offset is applied, because a
	 * view's width and height read as zero until it has been laid out.
	 */
	private boolean justDisplayed;
	/**
	 * True while the arc is expanded or expanding; animateArc toggles it.
	 */
	private boolean clicked;
	private OnExpansionListener onExpansionListener;
	private static final double OPTION_EXTRA_COEF = 1.5;
	private static final float RING_THIKNESS_DPI = 40f;
	private static final int SHIFT_TO_RIGHT_DP = 3;

	/**
	 * This constructor is used when the view is inflated from an xml-layout.
	 */
	public ExpandableButtonsGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Display metrics must be set before dpToPx is used on the next line.
		this.displayMetrics = context.getResources().getDisplayMetrics();
		this.ringThicknessPx = dpToPx(RING_THIKNESS_DPI);
		init(context, attrs);
		// Sized from buttonsNumber, which init has just read.
		features = new ArrayList<>(buttonsNumber);

		initViews(this);
	}

	private void init(final Context context, final AttributeSet attrs) {
		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableButtonsGroup);
		try {
			// buttonsNumber is an ordinal of FeatureButtonsNumber: 0 gives two buttons, 1 gives three.
			// Any other value throws ArrayIndexOutOfBoundsException.
			final int buttonsNumberAttr = attributes.getInteger(R.styleable.ExpandableButtonsGroup_buttonsNumber, 0);
			this.buttonsNumber = FeatureButtonsNumber.values()[buttonsNumberAttr].number;
			final int openDirectionAttr = attributes.getInt(R.styleable.ExpandableButtonsGroup_openDirection, 0);
			this.openDirection = OpenDirection.values()[openDirectionAttr];
			this.cornerButtonSelector = attributes.getDrawable(R.styleable.ExpandableButtonsGroup_cornerButtonSrc);
			// Button size is the satellite drawable's width times 1.5, e.g. 40px gives 60px; the
			// bitmap is decoded here only to measure it.
			this.subButtonDiameterPx = (int) (BitmapFactory.decodeResource(getResources(), R.drawable.satellite).getWidth() * OPTION_EXTRA_COEF);
		} finally {
			attributes.recycle();
		}
	}

	private void initViews(final View parent) {
		// Angles first and the arc view before the buttons: button positions use both the angles
		// and the arc bitmap size read in initArcView.
		initAngles();
		initArcView(parent);
		initCornerButton();
		initFeatureButtons();
		// The arc starts scaled to zero, i.e. collapsed.
		this.arcView.setScaleX(0);
		this.arcView.setScaleY(0);
	}

	private void initAngles() {
		this.sectorAngle = getSectorAngle();
		this.deltaAngle = getDeltaAngle();
	}

	private void initArcView(final View parent) {
		this.arcView = new FanShapedView(getContext(), buttonsNumber, openDirection);
		final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_TOP);
		// The arc sits on the top edge on the side away from the corner button, which
		// initCornerButton aligns to the opposite side at the bottom.
		layoutParams.addRule((openDirection == OpenDirection.TO_RIGH) ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		this.arcView.setLayoutParams(layoutParams);
		this.arcView.setScaleType(ImageView.ScaleType.FIT_END);
		addView(this.arcView);
		// These are the bitmap's pixel size, available now, unlike the view's own size, which is
		// zero before layout.
		this.arcWidthPx = this.arcView.getArcWidth();
		this.arcHeightPx = this.arcView.getArcHeight();
	}

	private void initCornerButton() {
		final LayoutParams layoutParams = new LayoutParams((int) dpToPx(CORNER_BUTTON_DIAMETER_DP),
				(int) dpToPx(CORNER_BUTTON_DIAMETER_DP));
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule((openDirection == OpenDirection.TO_RIGH) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout
				.ALIGN_PARENT_RIGHT);
		this.cornerButton = new ImageButton(getContext());
		this.cornerButton.setLayoutParams(layoutParams);
		this.cornerButton.setImageDrawable(this.cornerButtonSelector);
		final int colorTransparent = getContext().getResources().getColor(android.R.color.transparent);
		this.cornerButton.setBackgroundColor(colorTransparent);
		this.cornerButton.setScaleType(ImageView.ScaleType.CENTER);
		addView(this.cornerButton);
		this.cornerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Tapping the corner toggles the arc and, when collapsing, reports it through
				// onCollapse.
				animateArc(true);
			}
		});
	}

	private void setBackground(final View v, final Drawable drawable) {
		// View.setBackground exists only from API level 16; older versions need
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			v.setBackgroundDrawable(drawable);
		} else {
			v.setBackground(drawable);
		}
	}

	private void animateArc(final boolean notifyCollapse) {
		// Offsets are 15% of the arc's current size, e.g. a 300px wide arc gives a 45px horizontal
		// offset.
		final float xShift = this.arcView.getWidth() * SHIFT_FRACTION;
		final float yShift = this.arcView.getHeight() * SHIFT_FRACTION;
		// TODO: do something with this (simplify)
		float xTo;
		final float yTo;
		final float scale;
		final float alpha;
		final BaseInterpolator interpolator;
		// On the first run the arc is moved diagonally toward the corner button, so this starting
		// offset matches the collapse target computed below.
		if (!this.justDisplayed) {
			this.justDisplayed = true;
			if (this.openDirection == OpenDirection.TO_LEFT) {
				this.arcView.setTranslationX(xShift);
				this.arcView.setTranslationY(yShift);
			} else if (this.openDirection == OpenDirection.TO_RIGH) {
				this.arcView.setTranslationX(-this.arcView.getWidth() * SHIFT_FRACTION);
				this.arcView.setTranslationY(yShift);
			}
		}
		// Currently expanded: animate back to the offset position while shrinking and fading out.
		if (this.clicked) {
			this.cornerButton.setPressed(false);
			this.clicked = false;
			if (this.openDirection == OpenDirection.TO_LEFT) {
				// x() sets an absolute position (left plus translation), so this target equals a
				// translation of xShift, the same as the initial offset for TO_LEFT.
				xTo = this.arcView.getLeft() + xShift;
			} else if (this.openDirection == OpenDirection.TO_RIGH) {
				xTo = this.arcView.getLeft() - xShift;
			} else {
				xTo = 0;
			}
			yTo = this.arcView.getTop() + yShift;
			alpha = 0f;
			scale = 0f;
			interpolator = new DecelerateInterpolator();
			// notifyCollapse is true only for corner-button taps; collapse() and feature taps pass
			// false.
			if (this.onExpansionListener != null && notifyCollapse) {
				this.onExpansionListener.onCollapse();
			}
		} else {
			// Collapsed: notify the listener, then move back to the laid-out position (zero
			// translation) at full size and opacity.
			if (this.onExpansionListener != null) {
				this.onExpansionListener.onExpand(getId());
			}
			this.cornerButton.setPressed(true);
			this.clicked = true;
			xTo = this.arcView.getLeft();
			yTo = this.arcView.getTop();
			alpha = 1f;
			scale = 1f;
			interpolator = new AccelerateInterpolator();
		}
		// The listener hides the feature buttons when any animation starts and shows them at its
		// end only if the group is then expanded.
		this.arcView
				.animate()
				.x(xTo)
				.y(yTo)
				.scaleX(scale)
				.scaleY(scale)
				.alpha(alpha)
				.setDuration(ANIMATION_DURATION)
				.setInterpolator(interpolator)
				.setListener(this.animatorListener)
				.start();
	}

	private final OnClickListener featureButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The button's id is its index, set in initFeatureButtons, so it selects the matching
			// Feature from the list given to setFeatures.
			final int id = v.getId();
			final Feature f = features.get(id);
			if (id >= 0 && id < features.size()) {
				// The feature's own listener runs first, then the tapped feature becomes checked.
				f.listener.onClick(v);
				f.checked = true;
				((CheckableImageView) v).setChecked(true);
			}
			// Uncheck every other feature and its button, keeping a single selection.
			int i = 0;
			for (final Feature feature : features) {
				if (feature.checked && i != id) {
					feature.checked = false;
					featureButtonsList.get(i).setChecked(false);
				}
				i++;
			}
			// Selecting a feature collapses the arc without calling onCollapse.
			animateArc(false);
		}
	};

	private void initFeatureButtons() {
		this.featureButtonsList = new ArrayList<>(this.buttonsNumber);
		// Positions are computed once, for the open direction read at construction.
		final Point[] buttonsPositions = generateButtonsPositions();
		for (int i = 0; i < this.buttonsNumber; i++) {
			final LayoutParams layoutParams = new LayoutParams(this.subButtonDiameterPx, this.subButtonDiameterPx);
			final CheckableImageView featureButton = new CheckableImageView(getContext());
			featureButton.setLayoutParams(layoutParams);
			this.featureButtonsList.add(featureButton);
			addView(featureButton);
			final Point buttonStartingPoint = buttonsPositions[i];
			// The id doubles as the list index used by the click listener.
			featureButton.setId(i);
			featureButton.setX(buttonStartingPoint.getLeft(this.subButtonDiameterPx));
			featureButton.setY(buttonStartingPoint.getTop(this.subButtonDiameterPx));
			// Hidden until an expand animation ends.
			featureButton.setVisibility(GONE);
			featureButton.setOnClickListener(this.featureButtonClickListener);
		}
	}

	/**
	 * @return points with x and y coordinates of left top corners of inner buttons
	 */
	private Point[] generateButtonsPositions() {
		switch (this.openDirection) {
			case TO_RIGH:
				return generateRightButtonsPositions();
			case TO_LEFT:
				return generateLeftButtonsPositions();
		}
		throw new IllegalArgumentException("unsupported open direction argument");
	}

	private Point[] generateRightButtonsPositions() {
		return translateToRight(getRawCoordinates());
	}

	private Point[] getRawCoordinates() {
		final Point[] points = new Point[this.buttonsNumber];
		for (int i = 0; i < this.buttonsNumber; i++) {
			// Radius is the arc bitmap width less half the ring thickness, e.g. a 300px bitmap
			// with a 120px ring gives 240px.
			final float r = this.arcWidthPx - this.ringThicknessPx / 2f;
			final double angle = getNButtonAngle((i + 1));
			points[i] = ArcUtil.getPointAt(r, angle);
		}
		return points;
	}

	/**
	 * Angle of the n-th button, counting from 1: its sector's end minus half a sector, so with
	 * three buttons n = 1, 2, 3 give 15, 45 and 75 degrees.
	 */
	private double getNButtonAngle(final int n) {
		return this.sectorAngle * n - this.deltaAngle;
	}

	private double getSectorAngle() {
		return 90d / this.buttonsNumber;
	}

	private double getDeltaAngle() {
		return (90d / this.buttonsNumber) / 2;
	}

	private Point[] translateToRight(final Point[] points) {
		for (int i = 0; i < points.length; i++) {
			// Shift left by 3dp and flip y against the arc bitmap height so it is measured from
			// the bottom edge.
			points[i].x -= dpToPx(SHIFT_TO_RIGHT_DP);
			points[i].y = this.arcHeightPx - points[i].y;
		}
		return points;
	}

	private Point[] generateLeftButtonsPositions() {
		return translateToLeft(getRawCoordinates());
	}

	private Point[] translateToLeft(final Point[] points) {
		final float shiftingPx = dpToPx(1);
		for (int i = 0; i < points.length; i++) {
			// Mirror both coordinates against the arc bitmap size, then nudge 1dp right and down.
			points[i].x = this.arcWidthPx - points[i].x + shiftingPx;
			points[i].y = this.arcHeightPx - points[i].y + shiftingPx;
		}
		return points;
	}

	private float dpToPx(final float dp) {
		return LengthUnitsUtil.dpToPx(dp, this.displayMetrics);
	}

	public void setFeatures(final List<Feature> features) {
		// Exactly one feature per button is required; any other count throws
		// IllegalArgumentException.
		if (features.size() != this.buttonsNumber) {
			throw new IllegalArgumentException("features number doesn't fit buttons number: features=" + features.size() + ", buttons="
					+ this.buttonsNumber);
		}
		// The list is copied but the Feature objects are shared, so checked changes made by the
		// click listener are visible to the caller.
		this.features.clear();
		this.features.addAll(features);
		int i = 0;
		for (final CheckableImageView buttonImageView : this.featureButtonsList) {
			final Feature feature = features.get(i);
			buttonImageView.setChecked(feature.checked);
			buttonImageView.setImageResource(feature.drawableId);
			i++;
		}
	}

	/**
	 * Collapses expanded layout controlled by this instance of the class.
	 */
	public void collapse() {
		// Does nothing when already collapsed; otherwise collapses without calling onCollapse.
		if (this.clicked) {
			this.animateArc(false);
		}
	}

	public void setOnExpansionListener(final OnExpansionListener onExpansionListener) {
		this.onExpansionListener = onExpansionListener;
	}

	/**
	 * Returns the id of the first checked feature, or null when none is checked or no features are
	 * set.
	 */
	public Object getCurrentlySelectedFeatureId() {
		for (final Feature feature : this.features) {
			if (feature.checked) {
				return feature.id;
			}
		}
		return null;
	}

	public boolean isExpanded() {
		return this.clicked;
	}

	private enum FeatureButtonsNumber {
		TWO(2), THREE(3);

		private final int number;

		FeatureButtonsNumber(final int number) {
			this.number = number;
		}
	}

	public interface OnExpansionListener {
		void onExpand(int id);

		void onCollapse();
	}

	public static class Feature {
		private final int drawableId;
		private final OnClickListener listener;
		private final Object id;
		private boolean checked;

		public Feature(final int drawableId, final OnClickListener listener, final boolean checked, final Object id) {
			this.drawableId = drawableId;
			this.listener = listener;
			this.checked = checked;
			this.id = id;
		}
	}
	/**
	 * Shared by every arc animation started in animateArc.
	 */
	private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(final Animator animator) {
			for (final View v : featureButtonsList) {
				v.setVisibility(GONE);
			}
		}

		@Override
		public void onAnimationEnd(final Animator animator) {
			// clicked was already updated when the animation began, so here it gives the state the
			// animation ends in.
			final int visibility = clicked ? VISIBLE : GONE;
			for (final View v : featureButtonsList) {
				v.setVisibility(visibility);
			}
		}

		@Override
		public void onAnimationCancel(final Animator animator) {
		}

		@Override
		public void onAnimationRepeat(final Animator animator) {
		}
	};
}
