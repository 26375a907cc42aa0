/*
 * Lets a caller choose the pager's page transformer by its class: the class is created through its
 * no-argument constructor and passed to the ViewPager's own setter.
 */
package com.branetia.photo.suit.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose page transformer can be given by its class.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void setPageTransformer(boolean reverseDrawingOrder, Class<? extends PageTransformer> transformer)
            throws InstantiationException, IllegalAccessException {
        // newInstance throws the declared checked exceptions when the class is abstract or its
        // no-argument constructor cannot be reached.
        setPageTransformer(reverseDrawingOrder, transformer.newInstance());
    }
}
