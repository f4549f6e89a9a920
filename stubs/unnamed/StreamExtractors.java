// Stand-in for ExoPlayer's DefaultExtractorsFactory; the device's MediaExtractor reads the containers.
package unnamed;

public final class StreamExtractors {
}
