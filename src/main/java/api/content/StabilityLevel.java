package api.content;

/**
 * Data source stability level.
 */
public enum StabilityLevel {
    /**
     * Declaration order fixes ordinal(); reordering constants changes it.
     */
    STABLE,

    FIR_UNSTABLE,

    IR_UNSTABLE
}
