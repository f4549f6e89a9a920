// Stand-in for ExoPlayer's DefaultMediaSourceFactory.
package unnamed;

public final class PlayerMediaSourceFactory {
    public final HttpSourceFactory dataSourceFactory;
    public final StreamExtractors extractorsFactory;

    public PlayerMediaSourceFactory(HttpSourceFactory dataSourceFactory, StreamExtractors extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public PlayableSource createMediaSource(MediaEntry mediaItem) {
        return new PlayableSource(mediaItem, dataSourceFactory);
    }
}
