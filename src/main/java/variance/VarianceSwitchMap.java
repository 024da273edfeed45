package variance;

/**
 * Maps Variance constants to switch case indices.
 */
public final class VarianceSwitchMap {
    public static final int[] $SwitchMap$variance$Variance = new int[Variance.values().length];

    static {
        $SwitchMap$variance$Variance[Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance[Variance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance[Variance.OUT.ordinal()] = 3;
    }
}
