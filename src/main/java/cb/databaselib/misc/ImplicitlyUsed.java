package cb.databaselib.misc;

/**
 * Annotation to mark the probably fake unused parts of code. Values of annotated parts are used implicitly (by method chaining, reflection,
 * etc.) instead of directly.
 */
public @interface ImplicitlyUsed {
}
