/*
 * Shows the budget plans as a list under a header row that totals their costs, and lets the user
 * add, edit and delete them. onCreate loads every stored plan into mPlans, and the list adapter is
 * handed that same list object. Each change is written through PlansSqlRepository first and then
 * mirrored into mPlans, after which updateUI redraws the rows and the total. Adding and editing go
 * through EditPlanDialog, which reports back through updateResult; deleting goes through a
 * long-press menu and a confirmation dialog. The header total is re-read from the database each
 * time rather than summed from mPlans.
 */
package fenvedex.tools.weddingcountdown.budgetplanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.weddingcountdown.R;
import fenvedex.tools.weddingcountdown.budgetplanner.database.Plan;
import fenvedex.tools.weddingcountdown.budgetplanner.dialog.EditPlanDialog;
import fenvedex.tools.weddingcountdown.budgetplanner.repository.GetAllPlansSpec;
import fenvedex.tools.weddingcountdown.budgetplanner.repository.PlansSqlRepository;

public class PlannerActivity extends AppCompatActivity implements EditPlanDialog.DialogListener {
    private RecyclerView mRecyclerView;
    private TextView mExpensesCost;
    private TextView mNoPlansText;
    /**
     * Replaced in onCreate by the list loaded from the database. The adapter later receives this
     * same object, so additions, edits and removals made here are what the RecyclerView shows
     * after notifyDataSetChanged.
     */
    private List<Plan> mPlans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_planner);

        mRecyclerView = findViewById(R.id.activity_plan_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ImageButton mAddPlan = findViewById(R.id.activity_button_add_plan);
        mAddPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPlanDialog dialog = EditPlanDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "AddDialog");
            }
        });

        // Must run before updateUI, because the adapter is built around whatever list mPlans holds
        // at that moment.
        mPlans = PlansSqlRepository.get(this).query(new GetAllPlansSpec());

        // The header row reuses the list item layout to show the total expenses
        TextView name = findViewById(R.id.list_item_name);
        name.setText(R.string.expenses);
        mExpensesCost = findViewById(R.id.list_item_cost);
        changeExpensesTotal();

        mNoPlansText = findViewById(R.id.activity_no_plans_text);

        updateUI();
    }

    /**
     * Creates an adapter the first time, or again after the list was emptied; otherwise it asks
     * the existing adapter to redraw every row.
     */
    private void updateUI(){
        if(mRecyclerView.getAdapter() == null){
            PlanAdapter adapter = new PlanAdapter(mPlans);
            mRecyclerView.setAdapter(adapter);
        }else{
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        // With no plans, the adapter is detached and the placeholder text is shown. The next
        // updateUI after a plan is added then builds a fresh adapter over the same mPlans list.
        if(mPlans.isEmpty()) {
            mRecyclerView.setAdapter(null);
            mNoPlansText.setVisibility(View.VISIBLE);
        }else {
            mNoPlansText.setVisibility(View.INVISIBLE);
        }

        // Refreshed on every UI update because each caller has just changed the database.
        changeExpensesTotal();
    }

    /**
     * Reloads and sums every stored plan, e.g. costs 1200.0 and 350.5 give 1550.5, which is passed
     * to cost_formatted_text. With no plans, the sum is 0.0.
     */
    private void changeExpensesTotal(){
        double expensesTotal = PlansSqlRepository.get(this).getTotalCost();
        mExpensesCost.setText(getString(R.string.cost_formatted_text, expensesTotal));
    }

    @Override
    public void updateResult(Plan plan, boolean isNew) {
        if(isNew) {
            PlansSqlRepository.get(this).add(plan);
            mPlans.add(plan);
        }else{
            PlansSqlRepository.get(this).update(plan);
            for (Plan p: mPlans) {
                if(p.getId().equals(plan.getId())){
                    p.setName(plan.getName());
                    p.setCost(plan.getCost());
                }
            }
        }
        updateUI();
    }


    /**
     * Works over the list it is given, which is the activity's mPlans, so changes to that list
     * appear after notifyDataSetChanged.
     */
    private class PlanAdapter extends RecyclerView.Adapter<PlanHolder> {

        private final List<Plan> mPlans;

        public PlanAdapter(List<Plan> plans) {
            mPlans = plans;
        }

        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_plan, parent, false);
            return new PlanHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
            holder.bindPlan(mPlans.get(position));
        }

        @Override
        public int getItemCount() {
            return mPlans.size();
        }
    }

    /**
     * mPlan is replaced on every bind because holders are recycled, so a long press acts on the
     * plan the row currently shows.
     */
    private class PlanHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private final RelativeLayout mLayout;
        private final TextView mName;
        private final TextView mCost;
        private Plan mPlan;

        public PlanHolder(@NonNull View itemView) {
            super(itemView);

            mLayout = itemView.findViewById(R.id.list_item_layout);
            // The long press is attached to the row's inner layout, not to the whole itemView.
            mLayout.setOnLongClickListener(this);

            mName = itemView.findViewById(R.id.list_item_name);
            mCost = itemView.findViewById(R.id.list_item_cost);
        }

        void bindPlan(Plan plan) {
            mPlan = plan;
            mName.setText(plan.getName());
            mCost.setText(getString(R.string.cost_formatted_text, mPlan.getCost()));
        }

        @Override
        public boolean onLongClick(View v) {
            openContextMenuDialog(mPlan);
            // Returning true consumes the long press, so no click handling follows it.
            return true;
        }
    }

    /**
     * Shows a menu for the pressed plan. Its labels come from dialog_context_menu, and the chosen
     * index picks edit or delete.
     */
    private void openContextMenuDialog(Plan selectedPlan){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_plan_context)
                .setItems(R.array.dialog_context_menu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int choice) {
                        // 0 = edit, 1 = delete
                        switch (choice){
                            case 0:
                                EditPlanDialog dialog = EditPlanDialog.newInstance(selectedPlan);
                                dialog.show(getSupportFragmentManager(), "EditDialog");
                                break;
                            case 1:
                                openDeletePlanDialog(selectedPlan);
                                break;
                        }
                        // Closes the menu after either choice; the edit or delete dialog opened
                        // above stays on screen by itself.
                        dialogInterface.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only Yes acts; No has a null listener and just dismisses. On Yes, the row is deleted first,
     * and then only the first list entry with a matching id is removed, indexing so the removal
     * can happen inside the loop.
     */
    private void openDeletePlanDialog(Plan selectedPlan) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_confirmation)
                .setMessage(R.string.dialog_delete_question)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int choice) {
                        PlansSqlRepository.get(PlannerActivity.this).remove(selectedPlan);
                        for (int i = 0; i < mPlans.size(); i++) {
                            Plan p = mPlans.get(i);
                            if (p.getId().equals(selectedPlan.getId())) {
                                mPlans.remove(i);
                                break;
                            }
                        }
                        updateUI();
                    }
                })
                .setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
