/*
 * Shows the saved guests and lets the user add one by name, toggle attendance, or remove one with
 * a long press. onCreate reads mGuests once from GuestsSqlRepository, and the adapter draws that
 * list. Each add or remove is written to the repository first and then made to mGuests. updateUI
 * follows, so the rows and the empty-list text stay in step.
 */
package fenvedex.tools.weddingcountdown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import fenvedex.tools.weddingcountdown.guestlist.database.Guest;
import fenvedex.tools.weddingcountdown.guestlist.repository.GetAllGuestsSpec;
import fenvedex.tools.weddingcountdown.guestlist.repository.GuestsSqlRepository;

public class GuestListActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private TextView mNoGuestsText;
    /**
     * Shared by this activity, GuestAdapter and the dialogs. The adapter reads its size and items
     * directly, so any add or remove must be followed by updateUI.
     */
    private List<Guest> mGuests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest_list);

        mGuests = GuestsSqlRepository.get(this).query(new GetAllGuestsSpec());

        mRecyclerView = findViewById(R.id.guest_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new GuestAdapter());

        mNoGuestsText = findViewById(R.id.guest_list_no_guests_text);

        ImageButton addGuest = findViewById(R.id.guest_list_button_add);
        addGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddGuestDialog();
            }
        });

        // Runs once after the views exist, so an empty list shows the no-guests text from the
        // start.
        updateUI();
    }

    /**
     * Redraws every row, since no finer change is reported. The hint shows only while mGuests is
     * empty; INVISIBLE keeps the hint's space in the layout.
     */
    private void updateUI() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mNoGuestsText.setVisibility(mGuests.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void openAddGuestDialog() {
        final EditText nameText = new EditText(this);
        nameText.setHint(R.string.guest_list_name_hint);

        new AlertDialog.Builder(this)
                .setTitle(R.string.guest_list_add_guest)
                .setView(nameText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new guest gets a random id and starts as not attending. An empty
                        // name is accepted as is.
                        Guest guest = new Guest(nameText.getText().toString());
                        GuestsSqlRepository.get(GuestListActivity.this).add(guest);
                        // The same object goes into the repository and the list, so later
                        // attendance changes and removal act on it.
                        mGuests.add(guest);
                        updateUI();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openRemoveGuestDialog(final Guest guest) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.guest_list_remove_title)
                .setMessage(getString(R.string.guest_list_remove_question, guest.getName()))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GuestsSqlRepository.get(GuestListActivity.this).remove(guest);
                        // Guest does not override equals, so this finds the exact object bound to
                        // the row that was long-pressed.
                        mGuests.remove(guest);
                        updateUI();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private class GuestAdapter extends RecyclerView.Adapter<GuestHolder> {

        @NonNull
        @Override
        public GuestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_guest, parent, false);
            return new GuestHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GuestHolder holder, int position) {
            // Hands the holder the guest at this position; the holder keeps it for its click
            // handlers.
            holder.bindGuest(mGuests.get(position));
        }

        @Override
        public int getItemCount() {
            return mGuests.size();
        }
    }

    private class GuestHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final CheckBox mAttending;
        /**
         * Replaced on each bind as rows are reused, so the handlers always act on the guest the
         * row currently shows.
         */
        private Guest mGuest;

        public GuestHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.list_item_guest_name);
            mAttending = itemView.findViewById(R.id.list_item_guest_attending);

            // A click listener (not a checked-change one) so that binding a reused row does not
            // write to the database.
            mAttending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled when onClick runs, so its new state is copied to
                    // the guest and saved at once.
                    mGuest.setAttending(mAttending.isChecked());
                    GuestsSqlRepository.get(GuestListActivity.this).update(mGuest);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    openRemoveGuestDialog(mGuest);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        void bindGuest(Guest guest) {
            mGuest = guest;
            mName.setText(guest.getName());
            mAttending.setChecked(guest.isAttending());
        }
    }
}
