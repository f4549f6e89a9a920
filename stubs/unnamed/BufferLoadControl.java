// Stand-in for ExoPlayer's DefaultLoadControl: nothing is loaded ahead here, so only the durations' checks remain.
package unnamed;

public final class BufferLoadControl {
    public BufferLoadControl(BufferAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs) {
    }

    public static void assertGreaterOrEqual(int value1, int value2, String name1, String name2) {
        Assertions.checkArgument(value1 >= value2, name1 + " cannot be less than " + name2);
    }
}
