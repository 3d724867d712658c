// Small working replacement for the to-do widget's item click listener: told when a task's text is tapped.
package com.yalantis.beamazingtoday.listeners;

import com.yalantis.beamazingtoday.interfaces.BatModel;

public interface OnItemClickListener {

    void onClick(BatModel item, int viewType);
}
