package unnamed;

/**
 * Declares no members of its own; everything it has is inherited from o50.
 */
public abstract class PlayerViewBase extends o50 {}
