// Stand-in for ExoPlayer's DefaultMediaSourceFactory.
package unnamed;

public final class PlayerMediaSourceFactory {
    public final HttpSourceFactory dataSourceFactory;

    /**
     * The extractors factory is ignored here, unlike ExoPlayer's.
     */
    public PlayerMediaSourceFactory(HttpSourceFactory dataSourceFactory, StreamExtractors extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public PlayableSource createMediaSource(MediaEntry mediaItem) {
        return new PlayableSource(mediaItem, dataSourceFactory);
    }
}
