// Small working replacement for the to-do widget's item model: a task's text and its checked state.
package com.yalantis.beamazingtoday.interfaces;

public interface BatModel {

    String getText();

    boolean isChecked();

    void setChecked(boolean checked);
}
