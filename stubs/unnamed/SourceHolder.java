// Stand-in for ExoPlayer's MediaSourceList.MediaSourceHolder: a source in the playlist, with its uid.
package unnamed;

public final class SourceHolder {
    public final Object uid = new Object();
    public final PlayableSource mediaSource;

    public SourceHolder(PlayableSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = mediaSource;
    }
}
