// Stand-in for QuadFlask's colour picker, which no registry here serves: only the wheel types that are named.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
