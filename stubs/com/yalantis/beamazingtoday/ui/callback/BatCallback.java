// Small working replacement for the to-do widget's touch callback: a left/right swipe deletes a row, an up/down drag moves it.
package com.yalantis.beamazingtoday.ui.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

public class BatCallback extends ItemTouchHelper.Callback {

    private final BatListener mListener;

    public BatCallback(BatListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        mListener.move(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mListener.delete(viewHolder.getBindingAdapterPosition());
    }
}
