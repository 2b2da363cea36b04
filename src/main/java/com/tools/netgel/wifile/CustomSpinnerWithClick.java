/*
 * Extends the AppCompat spinner so an optional listener hears when its dropdown opens and closes.
 * performClick marks it opened and reports the open; the next window-focus gain while it is marked
 * opened calls closeSpinner, which clears the flag and reports the close. With no listener set,
 * only the flag changes.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinnerWithClick extends AppCompatSpinner {
    private OnSpinnerEventsListener listener;
    private boolean opened = false;


    public CustomSpinnerWithClick(Context context) {
        super(context);
    }

    public CustomSpinnerWithClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinnerWithClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Public, so callers can end the open state themselves. The flag isn't checked first, so two
     * calls report two closes.
     */
    public void closeSpinner() {
        opened = false;
        if (listener != null) {
            listener.onSpinnerClosed(this);
        }
    }

    /**
     * Regaining focus after the popup goes away counts as the close. Focus changes without an
     * earlier click send no callback.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isOpened() && hasWindowFocus) {
            closeSpinner();
        }
    }

    @Override
    public boolean performClick() {
        // The flag and callback come before super.performClick, so the listener hears of the open
        // before the superclass shows the popup.
        opened = true;
        if (listener != null) {
            listener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        listener = onSpinnerEventsListener;
    }

    public interface OnSpinnerEventsListener {

        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }
}
