/*
 * Custom view that draws a pill-shaped outline with a leading icon, a label and a trailing icon,
 * filled from the left by two stacked progress bars. updateLayout turns the current size, segment
 * count and both progress counts into rectangles and cap angles stored in fields. onDraw only
 * paints those fields, and it returns at once while segments is zero. The primary bar is drawn to
 * the sum of both counts and the secondary bar over its start, so the primary colour shows only
 * beyond the secondary portion. Sizes arrive through onSizeChanged, which triggers updateLayout.
 */
package com.cybetro.grid_puzzle.shared.ui.main.view;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import kotlin.Pair;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import views.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import com.cybetro.grid_puzzle.kuromasu.R;

public final class ProgressBarButton extends View {

    public final String label;
    /**
     * Half the view height once laid out, so the outline's ends form full semicircles; also the
     * vertical centre used to place the text.
     */
    public float cornerRadius;
    /**
     * Stroke width in px, also used as the inset that keeps the progress shapes inside the
     * outline.
     */
    public final float strokeWidth;
    public final int iconSize;
    public final int iconMarginStart;
    public final int trailingIconSize;
    public final int trailingIconMargin;
    public final int iconTextSpacing;
    public final Paint strokePaint;
    public final Paint textPaint;
    public final Paint primaryPaint;
    public final Paint secondaryPaint;
    public final Paint circlePaint;
    public final Drawable trailingIcon;

    /**
     * Zero-sized until updateLayout runs, so onDraw never meets a null rectangle.
     */
    public RectF backgroundRect, primaryArcRect, secondaryArcRect;
    public RectF primaryFillRect;
    public RectF secondaryFillRect;
    public final float circleX = -100f;
    public final float circleY = -100f;
    public final float circleRadius;

    /**
     * Horizontal geometry: leftEdge and rightEdge bound the track, innerLeftEdge and
     * innerRightEdge are the centres of the two round caps, and leftArcRight and rightArcLeft are
     * where those caps end.
     */
    public float radius, top, bottom,
            leftEdge, rightEdge, innerLeftEdge, innerRightEdge,
            leftArcRight, rightArcLeft, trackLength, textBaselineY, textX;
    public float primaryProgressX, secondaryProgressX;

    public float primaryStartAngle, primarySweepAngle;
    public float secondaryStartAngle, secondarySweepAngle;
    public float rightArcStartAngle, rightArcSweepAngle;
    public float secondaryRightStartAngle, secondarySweepAngleRight;
    /**
     * segments divides the track into equal steps; primaryProgress and secondaryProgress count
     * steps for each bar.
     */
    public int width, height, primaryProgress, secondaryProgress, segments;

    public Drawable icon;

    public ProgressBarButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");

        iconSize = ViewUtils.dpToPxRounded(context, 28f);
        iconMarginStart = ViewUtils.dpToPxRounded(context, 8f);
        trailingIconSize = ViewUtils.dpToPxRounded(context, 28f);
        trailingIconMargin = ViewUtils.dpToPxRounded(context, 8f);
        trailingIcon = AppCompatResources.getDrawable(context, R.drawable.ic_chevron);
        strokeWidth = ViewUtils.dpToPx(context, 2f);
        // The label size is in sp, so it follows the user's font scale setting.
        var textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f, context.getResources().getDisplayMetrics());
        iconTextSpacing = ViewUtils.dpToPxRounded(context, 8f);

        var colorNone = ContextCompat.getColor(context, R.color.unset_color);

        primaryArcRect = new RectF(0f, 0f, 0f, 0f);
        secondaryArcRect = new RectF(0f, 0f, 0f, 0f);
        primaryFillRect = new RectF(0f, 0f, 0f, 0f);
        secondaryFillRect = new RectF(0f, 0f, 0f, 0f);
        circleRadius = ViewUtils.dpToPx(context, 18f);

        var array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ProgressBarButton, 0, 0);

        int strokeColor;
        int textColor;
        int primaryColor;
        String labelString;
        int secondaryColor;
        try {
            strokeColor = array.getColor(R.styleable.ProgressBarButton_progressStrokeColor, colorNone);
            textColor = array.getColor(R.styleable.ProgressBarButton_progressTextColor, colorNone);
            primaryColor = array.getColor(R.styleable.ProgressBarButton_progressPrimaryColor, colorNone);
            secondaryColor = array.getColor(R.styleable.ProgressBarButton_progressSecondaryColor, colorNone);
            labelString = array.getText(R.styleable.ProgressBarButton_progressLabel).toString();
        } finally {
            // Recycled in finally so the pooled array is returned even if reading an attribute
            // throws.
            array.recycle();
        }

        label = labelString;

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        primaryPaint.setStyle(Paint.Style.FILL);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setColor(primaryColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        backgroundRect = new RectF();
    }

    public final Drawable getIcon() {
        return icon;
    }

    /**
     * Bounds are only set in updateLayout, so an icon assigned later is positioned on the next
     * layout pass.
     */
    public final void setIcon(Drawable value) {
        icon = value;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        super.onDraw(canvas);

        // Nothing is laid out until segments is positive, so drawing is skipped entirely.
        if (segments == 0) {
            return;
        }

        // Primary bar: left cap segment, straight middle, then right cap segment, all in the
        // primary paint.
        canvas.drawArc(primaryArcRect, primaryStartAngle, primarySweepAngle, false, primaryPaint);
        canvas.drawRect(primaryFillRect, primaryPaint);
        canvas.drawArc(secondaryArcRect, rightArcStartAngle, rightArcSweepAngle, false, primaryPaint);

        // The secondary bar is painted over the primary one with the same shapes cut at the
        // shorter distance.
        canvas.drawArc(primaryArcRect, secondaryStartAngle, secondarySweepAngle, false, secondaryPaint);
        canvas.drawRect(secondaryFillRect, secondaryPaint);
        canvas.drawArc(secondaryArcRect, secondaryRightStartAngle, secondarySweepAngleRight, false, secondaryPaint);

        canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);
        // Outline, text and icons come last so the bars never cover them.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, strokePaint);
        canvas.drawText(label, textX, textBaselineY, textPaint);

        Drawable drawable = icon;
        if (drawable != null) {
            drawable.draw(canvas);
        }
        Drawable drawable2 = trailingIcon;
        if (drawable2 != null) {
            drawable2.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes straight from the specs whatever their mode, so the view fills the space
        // its parent offers.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = measuredWidth;
        height = measuredHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        updateLayout();
    }

    public final void updateLayout() {
        // Guards the division by segments below and skips layout before the first size arrives.
        if (width <= 0 || segments <= 0) return;

        float fw = width;
        float fh = height;
        float inset = strokeWidth;

        // With the stroke inset on both sides, radius is half the remaining height. Example:
        // height 50 and stroke 2 give radius 23, top 2, cornerRadius 25 (half the height) and
        // bottom 48.
        radius = (fh - 2f * inset) / 2f;
        top = inset;
        cornerRadius = inset + radius;
        bottom = cornerRadius + radius;

        leftEdge = inset;
        // Example width 300: rightArcLeft is 252, so innerLeftEdge is 25, leftArcRight 48,
        // innerRightEdge 275 and rightEdge 298.
        rightArcLeft = fw - (inset + 2f * radius);

        innerLeftEdge = leftEdge + radius;
        innerRightEdge = rightArcLeft + radius;
        leftArcRight = innerLeftEdge + radius;
        rightEdge = innerRightEdge + radius;

        RectF rect = new RectF();
        rect.set(0f, 0f, width, height);
        // A stroke straddles its path, so insetting by half the width keeps the whole outline
        // inside the view.
        float insetAmount = strokePaint.getStrokeWidth() / 2f;
        rect.inset(insetAmount, insetAmount);
        backgroundRect = rect;

        int iconSizeInt = iconSize;

        int iconLeft = iconMarginStart;
        int iconTop = (height - iconSizeInt) / 2;

        Drawable iconDrawable = icon;
        if (iconDrawable != null) {
            iconDrawable.setBounds(
                    iconLeft,
                    iconTop,
                    iconLeft + iconSizeInt,
                    iconTop + iconSizeInt
            );
        }

        int trailingLeft = width - trailingIconSize - trailingIconMargin;
        int trailingTop = (height - trailingIconSize) / 2;

        Drawable trailingDrawable = trailingIcon;
        if (trailingDrawable != null) {
            trailingDrawable.setBounds(
                    trailingLeft,
                    trailingTop,
                    trailingLeft + trailingIconSize,
                    trailingTop + trailingIconSize
            );
        }

        Paint textPaint = this.textPaint;
        // ascent is negative, so this offset is negative and the baseline lands below the centre
        // line by half the glyph height, centring the text. Example: ascent -18 and descent 5 give
        // -6.5 and a baseline at cornerRadius + 6.5.
        float baselineOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        textBaselineY = cornerRadius - baselineOffset;
        // The text starts after the icon margin, the icon and the spacing: 8 + 28 + 8 dp.
        textX = (float) iconMarginStart + (float) iconSize + (float) iconTextSpacing;

        trackLength = rightEdge - leftEdge;

        // Continuing the example, trackLength 296 with 8 segments gives 37 px per step;
        // primaryProgress 2 and secondaryProgress 1 give distances 74 and 37.
        float segmentWidth = trackLength / (float) segments;
        float primaryDistance = segmentWidth * (float) primaryProgress;
        float secondaryDistance = segmentWidth * (float) secondaryProgress;

        // The secondary bar starts at leftEdge and the primary extends beyond it:
        // secondaryProgressX is 39 and primaryProgressX is 113.
        secondaryProgressX = leftEdge + secondaryDistance;
        primaryProgressX = secondaryProgressX + primaryDistance;

        primaryArcRect = new RectF(leftEdge, top, leftArcRight, bottom);
        secondaryArcRect = new RectF(rightArcLeft, top, rightEdge, bottom);

        // The primary caps use the combined distance, 111 here, which fills the whole left cap and
        // leaves the right cap empty.
        Pair angles = computeArcAngles(primaryDistance + secondaryDistance);
        primaryStartAngle = ((Number) angles.getFirst()).floatValue();
        primarySweepAngle = ((Number) angles.getSecond()).floatValue();
        Pair secondaryAngles = computeArcAngles(secondaryDistance);
        secondaryStartAngle = ((Number) secondaryAngles.getFirst()).floatValue();
        secondarySweepAngle = ((Number) secondaryAngles.getSecond()).floatValue();

        Pair rightAngles = computeMirroredArcAngles(primaryDistance + secondaryDistance);
        rightArcStartAngle = ((Number) rightAngles.getFirst()).floatValue();
        rightArcSweepAngle = ((Number) rightAngles.getSecond()).floatValue();

        Pair rightSecondAngles = computeMirroredArcAngles(secondaryDistance);
        secondaryRightStartAngle = ((Number) rightSecondAngles.getFirst()).floatValue();
        secondarySweepAngleRight = ((Number) rightSecondAngles.getSecond()).floatValue();

        // The straight middle starts at the left cap's centre; positions inside either cap clamp
        // to empty or to the full middle. Example: primary gives 25..113 and secondary 25..39.
        primaryFillRect = primaryProgressX <= innerLeftEdge
                ? new RectF(0f, 0f, 0f, 0f)
                : primaryProgressX >= innerRightEdge
                ? new RectF(innerLeftEdge, top, innerRightEdge, bottom)
                : new RectF(innerLeftEdge, top, primaryProgressX, bottom);

        secondaryFillRect = secondaryProgressX <= innerLeftEdge
                ? new RectF(0f, 0f, 0f, 0f)
                : secondaryProgressX >= innerRightEdge
                ? new RectF(innerLeftEdge, top, innerRightEdge, bottom)
                : new RectF(innerLeftEdge, top, secondaryProgressX, bottom);

        invalidate();
    }

    // Start and sweep angles of the left rounded cap filled up to the given distance.
    public final Pair computeArcAngles(float distance) {
        // Below 1e-5 nothing is drawn. Beyond the radius, the whole left half-circle from 90 to
        // 270 degrees is filled; angles run clockwise from the right, so this goes from bottom to
        // top.
        if (distance < 1e-5f) {
            return new Pair(0f, 0f);
        } else if (distance > radius) {
            return new Pair(90f, 180f);
        } else {
            // The chord sits at the given distance from the cap's left edge, diff short of the
            // centre, and asin(diff / radius) is the offset from straight down at which the circle
            // crosses it. Example: radius 23 and distance 10 give diff 13, offset about 34.4,
            // start 124.4 and sweep 111.2 degrees.
            float diff = radius - distance;
            float sweepOffset = (float) Math.toDegrees(
                    (float) Math.asin((float) diff / radius)
            );
            return new Pair(
                    90f + sweepOffset,
                    180f - 2f * sweepOffset
            );
        }
    }

    // Start and sweep angles of the right rounded cap filled up to the given distance.
    public final Pair computeMirroredArcAngles(float distanceFromLeft) {
        // Measured from the right end, the cap stays empty until the fill is within one radius of
        // rightEdge. Once the fill reaches rightEdge the cap is full, a whole circle that overlaps
        // the middle.
        float distanceFromRight = trackLength - distanceFromLeft;
        float radius = this.radius;
        if (distanceFromRight >= radius) {
            return new Pair(0f, 0f);
        } else if (distanceFromRight <= 1e-5) {
            return new Pair(0f, 360f);
        } else {
            // The chord lies diff right of the cap centre, and the arc runs clockwise from just
            // past the right, through the bottom, left and top, to the mirror point. Example: 10
            // px from the end with radius 23 gives offset 34.4, start 55.6 and sweep 248.8
            // degrees.
            float diff = radius - distanceFromRight;
            float angleOffset = (float) Math.toDegrees(
                    (float) Math.asin((float) diff / radius)
            );
            return new Pair(
                    90f - angleOffset,
                    180f + 2f * angleOffset
            );
        }
    }
}
