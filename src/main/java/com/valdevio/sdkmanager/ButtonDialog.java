/*
 * Shows a dialog that inflates one layout and routes clicks on chosen buttons to one listener. The
 * listener gets the clicked view, its id and the dialog, so it can dismiss the dialog or reveal
 * views with showView.
 */
package com.valdevio.sdkmanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog showing one layout. A click on each listed button goes to the listener.
 */
public class ButtonDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onButtonClick(View clicked, int clickedId, ButtonDialog dialog);
    }

    private OnButtonClickListener listener;

    private ButtonDialog(Activity activity) {
        super(activity);
    }

    public static ButtonDialog create(Activity activity, int layoutId, int[] buttonIds) {
        ButtonDialog dialog = new ButtonDialog(activity);
        dialog.setContentView(layoutId);
        for (int id : buttonIds) {
            // setContentView must come first, and each id must exist in the layout, or
            // findViewById returns null and this line throws.
            dialog.findViewById(id).setOnClickListener(dialog);
        }
        return dialog;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void showView(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are dropped.
        if (listener != null) {
            listener.onButtonClick(view, view.getId(), this);
        }
    }
}
