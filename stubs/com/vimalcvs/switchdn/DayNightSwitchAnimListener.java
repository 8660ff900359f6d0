// Stand-in for the Day-Night-Switch library's animation listener (see DayNightSwitch).
package com.vimalcvs.switchdn;

public interface DayNightSwitchAnimListener {
    void onAnimStart();

    void onAnimEnd();

    void onAnimValueChanged(float value);
}
