// Small working replacement for the to-do widget's adapter: each row is a check control and the task's text.
package com.yalantis.beamazingtoday.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import java.util.List;

/**
 * Rows are built in code: a check box drawn with the radio selector of the enclosing
 * BatRecyclerView, which requires the RecyclerView's parent to be one, then the task text. Tapping
 * the box stores its state on the item. Tapping the text calls the item click listener. Tapping
 * elsewhere in the row calls the outside listener.
 */
public class BatAdapter extends RecyclerView.Adapter<BatAdapter.ViewHolder> {

    private final List<BatModel> mItems;
    private OnItemClickListener mItemClickListener;
    private OnOutsideClickedListener mOutsideClickListener;

    // The list listener and the animator are not needed here: the host edits the list and
    // reports each change through notify.
    public BatAdapter(List<BatModel> items, BatListener listener, BatItemAnimator animator) {
        mItems = items;
    }

    public BatAdapter setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public void setOnOutsideClickListener(OnOutsideClickedListener listener) {
        mOutsideClickListener = listener;
    }

    /** type 0: inserted at positions[0], 1: removed at positions[0], 2: moved from positions[0] to positions[1]. */
    public void notify(int type, int... positions) {
        switch (type) {
            case 0:
                notifyItemInserted(positions[0]);
                break;
            case 1:
                notifyItemRemoved(positions[0]);
                break;
            case 2:
                notifyItemMoved(positions[0], positions[1]);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setButtonDrawable(((BatRecyclerView) parent.getParent()).getRadioButtonSelector());
        row.addView(checkBox);

        TextView text = new TextView(parent.getContext());
        text.setPadding(pad, 0, 0, 0);
        text.setTextSize(18);
        row.addView(text);

        final ViewHolder holder = new ViewHolder(row, checkBox, text);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItems.get(holder.getBindingAdapterPosition()).setChecked(holder.checkBox.isChecked());
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getBindingAdapterPosition();
                mItemClickListener.onClick(mItems.get(position), getItemViewType(position));
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOutsideClickListener.onOutsideClicked();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BatModel item = mItems.get(position);
        holder.checkBox.setChecked(item.isChecked());
        holder.text.setText(item.getText());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView text;

        ViewHolder(View itemView, CheckBox checkBox, TextView text) {
            super(itemView);
            this.checkBox = checkBox;
            this.text = text;
        }
    }
}
