// Small working replacement for the colour picker library's view: here it only holds the wheel type the dialog builder takes.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        CIRCLE
    }
}
