// Stand-in for the stream information a StreamHolder keeps (no members are used).
package unnamed;

public final class StreamInfo {
}
