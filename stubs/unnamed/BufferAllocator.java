// Stand-in for ExoPlayer's DefaultAllocator; nothing is buffered without decoding.
package unnamed;

public final class BufferAllocator {
}
