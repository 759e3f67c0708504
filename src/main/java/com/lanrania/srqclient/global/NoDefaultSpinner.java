package com.lanrania.srqclient.global;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrania.srqclient.graphs.DefaultSpinner;

/**
 * The same prompt-until-picked spinner as DefaultSpinner, under the name some layouts use.
 */
public class NoDefaultSpinner extends DefaultSpinner {

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
