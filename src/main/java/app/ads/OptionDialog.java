/*
 * A themed dialog that inflates a given layout. showDialog sizes it to the display height and the
 * width PrefsUtil reports. Clicks on chosen buttons go to one DialogClickListener with the clicked
 * view's id. The content view is set in onCreate, which show() triggers, so setClickListeners
 * works only after the dialog has been shown.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milanix.devin.R;

import app.util.PrefsUtil;

public class OptionDialog extends Dialog implements View.OnClickListener
{
    public DialogClickListener listener;
    
    public interface DialogClickListener
    {
        /**
         * buttonId is the id of the clicked view, so one listener can tell several buttons apart.
         */
        void onButtonClick(Dialog dialog, int buttonId);
    }
    
    public int     layoutResId;
    /**
     * Read only in onCreate; changing it after the dialog is first shown has no effect.
     */
    public boolean canceledOnTouchOutside = false;
    
    public static OptionDialog showDialog(Context context, int layout)
    {
        OptionDialog dialog = new OptionDialog(context, R.style.DialogTheme, layout);
        // Shown first, so onCreate has set the content view by the time the caller gets the dialog
        // back.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay()
                .getMetrics(dm);
        params.height = dm.heightPixels;
        params.width = PrefsUtil.getScreenWidth(context);
        dialog.getWindow()
                .setAttributes(params);
        return dialog;
    }
    
    public OptionDialog(Context context, int themeResId, int layoutResId)
    {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }
    
    public OptionDialog setClickListeners(DialogClickListener listener, int... buttons)
    {
        this.listener = listener;
        for(int button : buttons)
        {
            // findViewById needs the content view, so each id must belong to the inflated layout
            // and the dialog must already be shown.
            findViewById(button).setOnClickListener(this);
        }
        return this;
    }
    
    @Override
    public void onClick(View view)
    {
        // Clicks before a listener is set are ignored.
        if(listener != null)
        {
            listener.onButtonClick(this, view.getId());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View contentView;
        FrameLayout.LayoutParams params;
        // the loading dialogs fill the whole window, all others wrap their content
        if(layoutResId != R.layout.dialog_loading && layoutResId != R.layout.dialog_video_loading)
        {
            contentView = LayoutInflater.from(getContext())
                    .inflate(layoutResId, null);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
        else
        {
            contentView = LayoutInflater.from(getContext())
                    .inflate(layoutResId, null);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        setContentView(contentView, params);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
