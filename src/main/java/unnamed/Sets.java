package unnamed;

/**
 * Declares no members of its own; everything it has is inherited from SetSupport.
 */
public abstract class Sets extends SetSupport {}
