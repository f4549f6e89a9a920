package unnamed;

/** Two values kept together; a map entry's key and value when built into a map. */
public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
