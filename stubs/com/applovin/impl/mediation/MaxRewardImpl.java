// Stand-in for AppLovin MAX's reward implementation: the default reward MAX grants when the
// network names none.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxReward;

public final class MaxRewardImpl implements MaxReward {
    private final String label;
    private final int amount;

    private MaxRewardImpl(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static MaxReward createDefault() {
        return new MaxRewardImpl("", 0);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "MaxReward(" + label + ", " + amount + ")";
    }
}
