// Small working replacement for the to-do widget's list view: a text field and an add button above a RecyclerView.
package com.yalantis.beamazingtoday.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

public class BatRecyclerView extends LinearLayout {

    private final EditText mInput;
    private final Button mAddButton;
    private final RecyclerView mRecyclerView;
    private BatListener mListener;
    private int mRadioButtonSelector;

    public BatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout inputRow = new LinearLayout(context);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setHint("New task");
        inputRow.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mAddButton = new Button(context);
        mAddButton.setText("+");
        mAddButton.setTextColor(Color.WHITE);
        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text adds nothing; otherwise the field is cleared and the task reported.
                String text = mInput.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                mInput.setText("");
                mListener.add(text);
            }
        });
        inputRow.addView(mAddButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerView getView() {
        return mRecyclerView;
    }

    public void setAddItemListener(BatListener listener) {
        mListener = listener;
    }

    /** The drawable the rows' check controls show; BatAdapter reads it when it makes a row. */
    public void setRadioButtonSelector(int drawableRes) {
        mRadioButtonSelector = drawableRes;
    }

    public int getRadioButtonSelector() {
        return mRadioButtonSelector;
    }

    public void setAddButtonColor(int colour) {
        mAddButton.setBackgroundColor(colour);
    }

    public void revertAnimation() {
        mInput.clearFocus();
    }
}
