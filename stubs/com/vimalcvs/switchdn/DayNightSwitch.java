// Stand-in for the Day-Night-Switch library, which no registry here serves: a pill with a sun on a
// blue sky by day and a moon on a dark sky by night; a tap toggles it, reports the switch and slides
// the knob over the set duration.
package com.vimalcvs.switchdn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DayNightSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isNight;
    private long duration = 300;
    private float position;
    private DayNightSwitchListener listener;
    private DayNightSwitchAnimListener animListener;

    public DayNightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
        position = isNight ? 1f : 0f;
        invalidate();
    }

    public void setListener(DayNightSwitchListener listener) {
        this.listener = listener;
    }

    public void setAnimListener(DayNightSwitchAnimListener animListener) {
        this.animListener = animListener;
    }

    private void toggle() {
        isNight = !isNight;
        if (listener != null) {
            listener.onSwitch(isNight);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(position, isNight ? 1f : 0f).setDuration(duration);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
            if (animListener != null) {
                animListener.onAnimValueChanged(position);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        paint.setColor(position < 0.5f ? Color.rgb(100, 181, 246) : Color.rgb(26, 35, 126));
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(position < 0.5f ? Color.rgb(255, 213, 79) : Color.rgb(224, 224, 224));
        canvas.drawCircle(r + position * (getWidth() - h), r, r * 0.8f, paint);
    }
}
