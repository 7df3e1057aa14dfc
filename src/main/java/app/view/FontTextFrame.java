/*
 * A FrameLayout that inflates layout_font_frame into itself and sets its text view's typeface to
 * font.ttf from the assets.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milanix.devin.R;

public class FontTextFrame extends FrameLayout
{
    public TextView titleView;
    
    public FontTextFrame(@NonNull Context context)
    {
        super(context, null, 0);
        // attachToRoot true makes the inflated views children of this frame, so findViewById below
        // finds textView.
        LayoutInflater.from(context).inflate(R.layout.layout_font_frame, this, true);
        titleView = findViewById(R.id.textView);
        // The typeface is loaded from the assets again for every instance.
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
    }
}
