// Small working replacement for the to-do widget's outside click listener: told when a row is tapped beside its text.
package com.yalantis.beamazingtoday.listeners;

public interface OnOutsideClickedListener {

    void onOutsideClicked();
}
