// Small working replacement for the to-do widget's item animator: the default animations; the moved-to position is only kept.
package com.yalantis.beamazingtoday.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class BatItemAnimator extends DefaultItemAnimator {

    private int mPosition;

    public void setPosition(int position) {
        mPosition = position;
    }
}
