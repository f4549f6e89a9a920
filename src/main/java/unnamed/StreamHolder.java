/*
 * Mutable pair of a StreamInfo and a StreamConfig, without behavior.
 */
package unnamed;

public final class StreamHolder {
    public StreamInfo streamInfo;
    public StreamConfig streamConfig;
}
