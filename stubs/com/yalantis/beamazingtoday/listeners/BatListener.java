// Small working replacement for the to-do widget's list listener: told when a task is added, swiped away or dragged.
package com.yalantis.beamazingtoday.listeners;

public interface BatListener {

    void add(String text);

    void delete(int position);

    void move(int from, int to);
}
