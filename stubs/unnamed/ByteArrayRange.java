// Stand-in for ExoPlayer's ParsableByteArray as the bit reader takes it: bytes, the offset reading
// starts at, and the limit.
package unnamed;

public final class ByteArrayRange {
    public final byte[] data;
    public final int offset;
    public final int limit;

    public ByteArrayRange(byte[] data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}
