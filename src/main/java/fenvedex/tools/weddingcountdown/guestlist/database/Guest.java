/*
 * An invitee whose id and name are fixed at construction and whose attending flag can change. A
 * new guest gets a random UUID and starts as not attending.
 */
package fenvedex.tools.weddingcountdown.guestlist.database;

import java.util.UUID;

public class Guest {
    private final UUID mId;
    private final String mName;
    private boolean mAttending;

    public Guest(String name) {
        this(UUID.randomUUID(), name, false);
    }

    /**
     * Rebuilds a guest exactly as stored, as GuestsCursorWrapper does.
     */
    public Guest(UUID id, String name, boolean attending) {
        mId = id;
        mName = name;
        mAttending = attending;
    }

    public UUID getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isAttending() {
        return mAttending;
    }

    public void setAttending(boolean attending) {
        mAttending = attending;
    }
}
