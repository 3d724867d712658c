/*
 * Dialog for entering or changing a plan's name and cost. It works in add mode when created
 * without arguments, and in edit mode when given a Plan in its arguments. The name comes either
 * from a free-text field or from a spinner of preset entries. Two listeners keep these exclusive:
 * typing moves the spinner back to its first entry, and picking any other entry clears the text.
 * On OK it builds or updates a Plan and passes it, with a flag saying whether it is new, to the
 * host activity through DialogListener.updateResult.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import fenvedex.tools.weddingcountdown.R;
import fenvedex.tools.weddingcountdown.budgetplanner.database.Plan;

public class EditPlanDialog extends DialogFragment {

    /**
     * Bundle key for the plan being edited; whether arguments are present is what switches
     * onCreateDialog into edit mode.
     */
    private static final String ARG_PARAM = "args";
    
    private Spinner mSelector;
    private EditText mNameText;
    private EditText mCostText;
    private Plan mPlan;

    public EditPlanDialog() {
    }

    public static EditPlanDialog newInstance() {
        return new EditPlanDialog();
    }

    /**
     * The plan travels as a Serializable argument and is read back in onCreateDialog.
     */
    public static EditPlanDialog newInstance(Plan plan) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, plan);
        EditPlanDialog fragment = new EditPlanDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_edit_plan, null, false);

        mNameText = view.findViewById(R.id.dialog_text_name);
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A custom name resets the spinner to its first entry
                if(charSequence.length() > 0) {
                    mSelector.setSelection(0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mCostText = view.findViewById(R.id.dialog_text_cost);

        mSelector = view.findViewById(R.id.dialog_spinner);
        mSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any entry other than the first clears the custom name, so the spinner's text is
                // used on OK.
                if(position != 0){
                    mNameText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The spinner entries come from selector_value_plans, and their text is what edit mode
        // compares a plan's name against.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.selector_value_plans, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSelector.setAdapter(adapter);

        String dialogName;
        if(getArguments() == null) {
            dialogName = getString(R.string.dialog_add_plan);
        }else{
            dialogName = getString(R.string.dialog_edit_plan);
            mPlan = (Plan)getArguments().getSerializable(ARG_PARAM);
            // String.valueOf on the double cost shows it in Java's default form, e.g. 250.0.
            mCostText.setText(String.valueOf(mPlan.getCost()));

            // getPosition returns -1 when the name matches no spinner entry. Such a custom name
            // goes into the text field instead, and the spinner stays on its first entry.
            int spinnerPosition = adapter.getPosition(mPlan.getName());
            if(spinnerPosition != -1) {
                mSelector.setSelection(spinnerPosition);
            }else{
                mNameText.setText(mPlan.getName());
            }
        }

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(dialogName)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The host activity must implement DialogListener, or this cast throws.
                        DialogListener listener = (DialogListener)getActivity();

                        double cost;
                        try{
                            cost = Double.valueOf(mCostText.getText().toString());
                        } catch (NumberFormatException e) {
                            // Empty or non-numeric input, such as "" or "abc", falls back to a
                            // cost of 0 instead of failing.
                            cost = 0;
                        }

                        String name = mNameText.getText().toString();

                        // An empty text field means the spinner carries the name. For example,
                        // empty text with the spinner on its third entry stores that entry's text.
                        if(name.isEmpty()){
                            name = mSelector.getSelectedItem().toString();
                        }

                        boolean isAdded = false;
                        // No plan from the arguments means add mode. In edit mode the existing
                        // plan keeps its id and only its name and cost change, so the repository
                        // can find its row.
                        if(mPlan == null) {
                            mPlan = new Plan(name, cost);
                            isAdded = true;
                        }else{
                            mPlan.setName(name);
                            mPlan.setCost(cost);
                        }

                        listener.updateResult(mPlan, isAdded);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    /**
     * isAdded is true only when this dialog created a new Plan rather than editing the one it was
     * given.
     */
    public interface DialogListener{
        void updateResult(Plan plan, boolean isAdded);
    }
}
