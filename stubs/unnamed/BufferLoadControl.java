// Stand-in for ExoPlayer's DefaultLoadControl: the buffer durations (nothing is loaded ahead here).
package unnamed;

public final class BufferLoadControl {
    public final BufferAllocator allocator;
    public final long minBufferMs;
    public final long maxBufferMs;
    public final long bufferForPlaybackMs;
    public final long bufferForPlaybackAfterRebufferMs;

    public BufferLoadControl(BufferAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public static void assertGreaterOrEqual(int value1, int value2, String name1, String name2) {
        Assertions.checkArgument(value1 >= value2, name1 + " cannot be less than " + name2);
    }
}
