/*
 * Draws text with an outline by keeping a private TextView that renders the same text as a 4 px
 * dark brown stroke. The overlay is created with this view's context, attributes and style, then
 * turned into a stroke by setupOverlay. onMeasure copies the text into the overlay when it
 * differs, and measure, layout and layout params are mirrored so both views line up. onDraw paints
 * the overlay first so the normal fill lands on top of it.
 */
package com.milanix.devin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleTextView extends AppCompatTextView {

    public TextView overlayText = null;

    public SingleTextView(Context context) {
        super(context);
        overlayText = new TextView(context);
        setupOverlay();
    }

    public SingleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayText = new TextView(context, attrs);
        setupOverlay();
    }

    public SingleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        overlayText = new TextView(context, attrs, defStyle);
        setupOverlay();
    }

    public void setupOverlay() {

        final TextPaint overlayPaint = overlayText.getPaint();
        overlayPaint.setStrokeWidth(4);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayText.setTextColor(0xff58210a);
        // Gravity is copied once here, so a later setGravity on this view does not reach the
        // overlay.
        overlayText.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Stroke is drawn before super so the filled glyphs cover its inner half.
        overlayText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the overlay the same bounds this view received.
        overlayText.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final CharSequence overlayContent = overlayText.getText();
        // Text is synced only here, so the overlay picks up text changes on the next measure pass;
        // postInvalidate asks for a redraw with the new stroke text.
        if (overlayContent == null || !overlayContent.equals(getText())) {

            overlayText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so the overlay's size matches this view's.
        overlayText.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        overlayText.setLayoutParams(params);
    }

}
