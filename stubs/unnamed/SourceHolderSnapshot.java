// Stand-in for ExoPlayerImpl.MediaSourceHolderSnapshot: a holder's uid and its latest timeline.
package unnamed;

public final class SourceHolderSnapshot {
    public final Object uid;
    public Timeline timeline;

    public SourceHolderSnapshot(Object uid, PlayableSource mediaSource) {
        this.uid = uid;
        this.timeline = mediaSource.placeholderTimeline();
    }
}
