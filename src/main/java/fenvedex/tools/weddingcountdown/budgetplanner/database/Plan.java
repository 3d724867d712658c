/*
 * A budget entry whose id is fixed at construction while its name and cost can change. Because it
 * is Serializable, a whole Plan can be written out with Java serialization.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.database;

import java.io.Serializable;
import java.util.UUID;

public class Plan implements Serializable {
    private final UUID mId;
    private String mName;
    private double mCost;

    /**
     * A new plan gets a random UUID; the other constructor restores a stored one.
     */
    public Plan(String name, double cost) {
        this(UUID.randomUUID(), name, cost);
    }

    public Plan(UUID id, String name, double cost) {
        mId = id;
        mName = name;
        mCost = cost;
    }

    public UUID getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public double getCost() {
        return mCost;
    }

    public void setCost(double cost) {
        mCost = cost;
    }
}
