// Stand-in for the Day-Night-Switch library's listener (see DayNightSwitch).
package com.vimalcvs.switchdn;

public interface DayNightSwitchListener {
    void onSwitch(boolean is_night);
}
