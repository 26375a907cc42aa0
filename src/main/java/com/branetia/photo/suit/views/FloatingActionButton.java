/*
 * Builds the button from its layout attributes, then sets fab_bg as its background, in place of
 * any background the layout gave.
 */
package com.branetia.photo.suit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.branetia.photo.suit.R;

/**
 * A round image button.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.fab_bg);
    }
}
