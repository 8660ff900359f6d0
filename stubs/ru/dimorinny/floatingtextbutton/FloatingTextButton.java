// Stand-in for floating-text-button, which no registry here serves: a button whose title is its text.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingTextButton extends Button {
    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
