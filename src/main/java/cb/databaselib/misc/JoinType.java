package cb.databaselib.misc;

/**
 * Natural joins match on same-named columns, so they take no expression.
 */
public enum JoinType {
    /**
     * INNER JOIN.
     */
    INNER,

    /**
     * NATURAL INNER JOIN.
     */
    NATURAL_INNER,

    /**
     * CROSS JOIN (INNER JOIN without optional expression).
     */
    CROSS_INNER,

    /**
     * LEFT OUTER JOIN.
     */
    LEFT_OUTER,

    /**
     * NATURAL LEFT OUTER JOIN.
     */
    NATURAL_LEFT_OUTER
}
