/*
 * Draws a BMI gauge: two faint concentric arcs spanning 210 degrees from the 165 degree position,
 * tick marks and scale labels on the inner arc, centered BMI text, and a green progress arc with a
 * round marker at its tip. Callers pass BMI multiplied by ten to setSesameValues or
 * setValueAndMessage. These map the value to a target sweep angle and a category label, then call
 * animateToValue. The animators update currentSweep and displayedValue and post redraws, and
 * onDraw reads those fields each frame. Text sizes come from the view tag at construction, and
 * onSizeChanged rebuilds the arc rectangles before drawing.
 */
package com.valberen.weight.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

public class BmiSesameView extends View {

	/**
	 * BMI scale labels for BMI chart: 10, 18.5, 25, 40
	 */
	String[] scaleLabels = {"10", "", "18.5", "", "25", "", "40"};
	
	private int defaultSize = 80;

	private int labelTextSize = 30;

	private int valueTextSize = 30;

	private int viewWidth;

	private int viewHeight;

	private int centerX;

	private RectF outerRect;

	private RectF innerRect;

	private RectF arcRect;
	// paints
	private Paint outerArcPaint;

	private Paint innerArcPaint;

	private Paint labelPaint;

	private Paint majorTickPaint;

	private Paint minorTickPaint;

	private Paint scaleTextPaint;

	private Paint progressPaint;

	private Bitmap indicatorBitmap;

	private Paint indicatorPaint;

	/**
	 * Reused buffers that PathMeasure.getPosTan fills each frame with the end point and tangent of
	 * the progress arc.
	 */
	private float[] indicatorPos;

	private float[] indicatorTangent;

	private Matrix indicatorMatrix;
	
	/**
	 * BMI times ten currently printed in the center; animateToValue steps it toward targetValue,
	 * and zero or less shows "?".
	 */
	private int displayedValue = 0;
	
	private int targetValue = 210;

	/**
	 * Only the sweep animator changes this; drawIndicator skips the marker while it is 0.
	 */
	private float currentSweep = 0f; // sweep angle of the progress arc

	/**
	 * Degrees out of the 210-degree scale that the progress arc should reach, set by
	 * setSesameValues: 0 for BMI up to 10, and 210 above 40.
	 */
	private float targetSweep = 210.0f;

	private int bigTextSize = 160;

	private int mediumTextSize = 80;

	private String heightLabel = "";

	private String message = "";

	/**
	 * Pixel gap between the outer and inner arc rectangles (14dp); tick and label positions are
	 * derived from it so they sit on the inner arc.
	 */
	private int strokePadding;
	
	/**
	 * 250dp, used as the preferred width and the preferred height, so an unconstrained view comes
	 * out square.
	 */
	private int preferredHeight;

	private Object viewTag;;

	public BmiSesameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		
	}

	public BmiSesameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * applySizeFromTag must run first, because scaleTextPaint below takes labelTextSize; stroke
	 * widths are raw pixels, unlike the dp-based paddings.
	 */
	private void initView() {

		applySizeFromTag();

		preferredHeight = dpToPx(250);
		strokePadding = dpToPx(14);
		
		outerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerArcPaint.setStrokeWidth(8);
		outerArcPaint.setColor(Color.WHITE);
		outerArcPaint.setStyle(Paint.Style.STROKE);
		outerArcPaint.setAlpha(80);

		innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerArcPaint.setStrokeWidth(16);
		innerArcPaint.setColor(Color.WHITE);
		innerArcPaint.setAlpha(80);
		innerArcPaint.setStyle(Paint.Style.STROKE);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);;

		majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		majorTickPaint.setStrokeWidth(4);
		majorTickPaint.setStyle(Paint.Style.STROKE);
		majorTickPaint.setColor(Color.WHITE);
		majorTickPaint.setAlpha(120);

		minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		minorTickPaint.setStrokeWidth(1);
		minorTickPaint.setStyle(Paint.Style.STROKE);
		minorTickPaint.setColor(Color.WHITE);
		minorTickPaint.setAlpha(130);

		scaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scaleTextPaint.setTextSize(labelTextSize);
		scaleTextPaint.setColor(Color.WHITE);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStrokeWidth(8);
		progressPaint.setColor(Color.parseColor("#2ecc71"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		indicatorPaint = new Paint();
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setAntiAlias(true);
		indicatorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_circle);
		indicatorPos = new float[2];
		indicatorTangent = new float[2];
		indicatorMatrix = new Matrix();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Both axes use preferredHeight, so the view is square unless the parent forces other
		// sizes; the rotation pivot in drawTicks relies on width equal to height.
		int width = measureDimension(widthMeasureSpec, preferredHeight );
		int height = measureDimension(heightMeasureSpec, preferredHeight);
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;
		centerX = w / 2;

		// The 20px inset leaves room for strokes centered on the rectangle edges.
		outerRect = new RectF(20.f, 20.f, viewWidth - 20, viewHeight - 20);
		innerRect = new RectF(20.f + strokePadding, 20.f + strokePadding, viewWidth - 20 - strokePadding,
				viewHeight - 20 - strokePadding);

		// Same bounds as outerRect, so the progress arc traces over the outer arc.
		arcRect = new RectF(20, 20, viewWidth - 20, viewHeight - 20);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Order sets layering: background arcs first, then ticks, labels and text, and the
		// progress arc with its marker last so it is on top.
		drawOuterArc(canvas);
		drawInnerArc(canvas);
		drawTicks(canvas);
		drawScaleLabels(canvas);
		drawTexts(canvas);
		drawIndicator(canvas);

	}

	private void drawTicks(Canvas canvas) {

		canvas.save();
		// Each tick is drawn straight up (270 degrees), so rotating by -105 puts the first one at
		// 165 degrees, where the arcs start; the pivot uses centerX for both coordinates, which is
		// the arc center only when the view is square.
		canvas.rotate(-105, centerX, centerX);
		// Starts one pixel outside the inner stroke's outer edge: with strokePadding 37 and stroke
		// 16 this is 20+37-8-1 = 48, and stopY is 64, so each tick crosses the 16px band.
		float startY = 20 + strokePadding - innerArcPaint.getStrokeWidth()
				/ 2 - 1;
		startY = (int) startY;
		float stopY = (int) (innerArcPaint.getStrokeWidth() + startY);
		// outer arc is 10 to 40, so there are ticks in it.
		for (int i = 0; i <= 21; i++) {
			// The loop runs 22 times (i = 0..21), 10 degrees apart, so ticks cover 0 to 210
			// degrees of the arc.
			canvas.drawLine(centerX, startY, centerX, stopY, minorTickPaint);
			canvas.rotate(10, centerX, centerX);
		}
		// Drops the accumulated rotation so later draws use the unrotated canvas.
		canvas.restore();

	}

	private void drawIndicator(Canvas canvas) {
		// Draw progress
		Path path = new Path();
		path.addArc(arcRect, 165, currentSweep);
		
		PathMeasure pathMeasure = new PathMeasure(path, false);
		float pathCurrentProgress = 1;
		// A fraction of 1 of the path length gives the arc's end point, where the marker sits.
		pathMeasure.getPosTan(pathMeasure.getLength() * pathCurrentProgress,
				indicatorPos, indicatorTangent);
		indicatorMatrix.reset();
		// Shifting by half the bitmap size centers it on the end point; the tangent is not
		// applied, so the bitmap is not rotated.
		indicatorMatrix.postTranslate(indicatorPos[0]
				- indicatorBitmap.getWidth() / 2, indicatorPos[1]
				- indicatorBitmap.getHeight() / 2);
		canvas.drawPath(path, progressPaint);
		if (this.currentSweep == 0) {
			// No sweep
			return;
		}
		canvas.drawBitmap(indicatorBitmap, indicatorMatrix, indicatorPaint);

		indicatorPaint.setColor(Color.WHITE);
		// A white dot with an 8px radius is drawn over the bitmap at the same point.
		canvas.drawCircle(indicatorPos[0], indicatorPos[1], 8, indicatorPaint);

	}

	private void drawTexts(Canvas canvas) {

		labelPaint.setTextSize(labelTextSize);
		// A "small" tag sets bigTextSize to 50, and this and the later checks use that to choose
		// tighter vertical offsets around centerX.
		canvas.drawText(getContext().getString(R.string.label_bmi), centerX, bigTextSize == 50 ? centerX - 60 : centerX - 130,
		    labelPaint);

		// draw big text
		labelPaint.setTextSize(bigTextSize);
		// The stroke style outlines the number; it is not reset, so the texts below, and the label
		// on later frames, are outlined too.
		labelPaint.setStyle(Paint.Style.STROKE);
		String bmiText = "?";
		// Otherwise the text is WeightUtil.dividePrecise(displayedValue, 10.0) passed through
		// roundTo1Place.
		if (this.displayedValue > 0) {
			// return as string
			bmiText = String.valueOf(WeightUtil.roundTo1Place(WeightUtil.dividePrecise(this.displayedValue, 10.0)));
		}
		// Vertical positions treat centerX as the gauge's vertical center, which again assumes a
		// square view.
		int top = centerX + 70;
		canvas.drawText(bmiText, centerX, top,
				labelPaint);

		// draw middle text
		labelPaint.setTextSize(mediumTextSize);
		canvas.drawText(heightLabel, centerX, bigTextSize == 50 ?centerX + 100 : centerX + 160, labelPaint);

		// draw bmi message

		labelPaint.setTextSize(valueTextSize);
		labelPaint.setColor(Color.parseColor("#89f9b8"));

		// An empty message is replaced and stored, so the fallback text stays until a non-empty
		// message is set.
		if (TextUtils.isEmpty(this.message)) {
			this.message = getContext().getString(R.string.msg_setup_profile_first);
		}

		canvas.drawText(this.message, centerX, bigTextSize == 50 ? centerX + 130 : centerX + 205, labelPaint);
		// Restores white so the next frame's label and number are not drawn in the message green.
		labelPaint.setColor(Color.WHITE);

	}

	private void drawScaleLabels(Canvas canvas) {
		
		// draw ticks.
		canvas.save();
		// Same rotation and radial span as drawTicks, but in 35-degree steps: seven positions from
		// 0 to 210 degrees.
		canvas.rotate(-105, centerX, centerX);
		float startY = 20 + strokePadding - innerArcPaint.getStrokeWidth()
				/ 2 - 1;
		startY = (int) startY;
		float stopY = (int) (innerArcPaint.getStrokeWidth() + startY);
		// outer arc is 10 to 40, so there are ticks in it.
		for (int i = 1; i < 8; i++) {
			// Odd i (1, 3, 5, 7) gets a heavier major tick at 0, 70, 140 and 210 degrees, where
			// the labels 10, 18.5, 25 and 40 fall; even positions have empty labels.
			if (i % 2 != 0) {
				canvas.drawLine(centerX, startY, centerX, stopY, majorTickPaint);
			}
			// Centers the text on the tick by shifting it left by half its measured width, and
			// places it 40px beyond stopY, toward the center.
			float textWidth = scaleTextPaint.measureText(scaleLabels[i - 1]);
			scaleTextPaint.setTextSize(labelTextSize);
			canvas.drawText(scaleLabels[i-1], centerX - textWidth / 2,
					stopY +40, scaleTextPaint);
			canvas.rotate(35, centerX, centerX);
		}
		canvas.restore();

	}

	private void drawInnerArc(Canvas canvas) {

		canvas.drawArc(innerRect, 165, 210, false, innerArcPaint);//innerarc.
	}

	private void drawOuterArc(Canvas canvas) {
		canvas.drawArc(outerRect, 165, 210, false, outerArcPaint);

	}

	public int measureDimension(int measureSpecDimension, int preferredSize) {
		// The default is the preferredSize
		int measuredSize = preferredSize;

		// Get the mode and size of the specification.
		int mode = MeasureSpec.getMode(measureSpecDimension);
		int size = MeasureSpec.getSize(measureSpecDimension);
		switch (mode) {
		// UNSPECIFIED is often called when it is part of ScrollView
		// or otherwise free sized container.So use preferredSize.
		case MeasureSpec.UNSPECIFIED:
			break;
		// EXACTLY means size is set
		case MeasureSpec.EXACTLY:
			// The spec's own size is used as given.
			measuredSize = size;
			break;
		// AT_MOST means size refers to be most the size
		case MeasureSpec.AT_MOST:
			// For example, a 600px limit with a 656px preference gives 600.
			measuredSize = Math.min(size, preferredSize);
		}

		return measuredSize;
	}
	
	/**
	 * Sets the BMI shown by the chart and animates the chart to it.
	 * 
	 * @param value
	 *            : is the bmi value multiplied by ten
	 */
	public void setSesameValues(int value) {
		// Each band maps BMI×10 linearly onto part of the 210-degree sweep; values up to 100 (BMI
		// 10) give 0 degrees.
		if (value <= 100) {
			// normal scale. put value for textview
			targetValue = value;
			targetSweep = 0;
			heightLabel = getContext()
					.getString(R.string.label_to_height_under);

		} else if (value <= 185) {
			targetValue = value;
			// The int product divided by a float gives a float sweep: 150 gives 6 + 50*67/85 ≈
			// 45.4, and 185 gives 73.
			targetSweep = 6f + ((value - 100) * (67) / (185 - 100f));
			heightLabel = getContext()
					.getString(R.string.label_to_height_under);
		} else if (value <= 250) {
			targetValue = value;
			// With the extra 5 degrees, 186 gives about 73.0 and 250 gives 139; 220 gives 67 +
			// 35*67/65 + 5 ≈ 108.1.
			targetSweep = 67f + ((value - 185) * (67) / (250 - 185f)) + 5f;
			heightLabel = getContext()
					.getString(R.string.label_to_height_normal);
		} else if (value <= 400) {
			targetValue = value;
			// With the extra 9 degrees, 251 gives about 143.4 and 400 reaches 210, the end of the
			// scale.
			targetSweep = 134f + ((value - 250) * (67) / (400 - 250f)) + 9f;
			// The label splits at 300 (BMI 30) between over and obesity, while both share the same
			// sweep formula.
			if (value <= 300) {
				heightLabel = getContext().getString(
						R.string.label_to_height_over);
			} else
				heightLabel = getContext().getString(
						R.string.label_to_height_obesity);
		} else {
			// Above 400 the arc is pinned at the full 210 degrees and no category label is shown.
			targetValue = value;
			targetSweep = 210.f;
			heightLabel = "";
		}

		animateToValue();

	}

	public void setValueAndMessage(int value, String msg) {
		// The message is stored before the animation starts, so the redraws it triggers already
		// show it.
		this.message = msg;
		setSesameValues(value);
	}

	public void animateToValue() {
		
		// Both animations start from the values currently shown, so a call made mid-animation
		// continues from the present arc and number; each runs for 3 seconds.
		ValueAnimator anim = ValueAnimator.ofFloat(this.currentSweep,
				this.targetSweep);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(3000L);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentSweep = (Float) animation.getAnimatedValue();
				postInvalidate();
			}
		});
		anim.start();
		
		ValueAnimator valueAnim = ValueAnimator.ofInt(this.displayedValue, this.targetValue);
		valueAnim.setDuration(3000L);
		// Linear timing for the number while the arc eases in and out, so the two match only at
		// the start and the end.
		valueAnim.setInterpolator(new LinearInterpolator());
		valueAnim
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						displayedValue =  (Integer) animation.getAnimatedValue();
						postInvalidate();
					}
				});
		valueAnim.start();
				

	}

	
	
	/**
	 * Convert a value in Density Pixel to pixel value based on screen density.
	 * 
	 * @param dp
	 *            : Density Value.
	 * @return pixel value of given dp.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest: 14dp at density 2.625 is 36.75 + 0.5,
		// giving 37px.
		int px = (int) (dp * (displayMetrics.density) + 0.5f);
		return px;
	}

	public void applySizeFromTag() {

		// These defaults override the field initializers and stay in force when the tag is null or
		// is neither "small" nor "large".
		labelTextSize = valueTextSize = 30;
		
		bigTextSize = 120;
		mediumTextSize = 60;
		
		// Called from the constructor, so the tag seen is one set in the layout XML, which View's
		// constructor has already applied.
		viewTag = getTag();
		if (viewTag == null)
			return;

		// The comparison is case-insensitive on the tag's string form.
		if ("small".equalsIgnoreCase(viewTag.toString())) {
			labelTextSize = 12;
			valueTextSize = 16;

			bigTextSize = 50;
			mediumTextSize = 20;
		} else if ("large".equalsIgnoreCase(viewTag.toString())) {
			labelTextSize = 20;
			valueTextSize = 20;
			bigTextSize = 120;
			mediumTextSize = 60;
		}

	}

}
