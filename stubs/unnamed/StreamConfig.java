// Stand-in for the stream configuration a StreamHolder keeps (no members are used).
package unnamed;

public final class StreamConfig {
}
