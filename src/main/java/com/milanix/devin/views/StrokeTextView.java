/*
 * Draws text in the font.ttf asset with an 8 px dark brown outline rendered by a private TextView
 * underneath. Both views share one typeface so the outline traces the same glyphs as the fill.
 * Text is copied to the outline during measure, layout bounds and params are mirrored, and the
 * outline is drawn before the filled text.
 */
package com.milanix.devin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    public TextView outlineText = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineText = new TextView(context);
        setupOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineText = new TextView(context, attrs);
        setupOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineText = new TextView(context, attrs, defStyle);
        setupOutline();
    }

    public void setupOutline() {
        String fontPath = "font.ttf";
        // font.ttf is read from assets each time a view is built; a missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        this.setTypeface(typeface);
        outlineText.setTypeface(typeface);


        final TextPaint outlinePaint = outlineText.getPaint();
        outlinePaint.setStrokeWidth(8);
        // STROKE makes the outline view paint only glyph edges, 8 px wide, centred on each edge.
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlineText.setTextColor(0xff58210a);
        outlineText.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        outlineText.draw(canvas);
        // Resets this view's paint to FILL on each draw so the main text is solid.
        getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineText.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final CharSequence tx = outlineText.getText();
        // The outline gets new text only when it differs, and postInvalidate schedules a redraw
        // with it.
        if (tx == null || !tx.equals(getText())) {

            outlineText.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineText.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Passing the same params keeps the outline sized by the same rules as this view.
        outlineText.setLayoutParams(params);
    }


}
