package com.brirenia.itennis.widget.swipy;

/**
 * Directions in which a SwipyRefreshLayout can be swiped.
 */
public enum SwipyRefreshLayoutDirection {

    /**
     * These ints are what getFromInt matches against, so each must stay unique; the first declared
     * match wins.
     */
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    // Unknown values fall back to BOTH
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
