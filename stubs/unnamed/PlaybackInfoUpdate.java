// Stand-in for ExoPlayerImplInternal.PlaybackInfoUpdate: the worker's answer to the player.
package unnamed;

/**
 * Every field is fixed at construction here, while ExoPlayer's update is mutable and built up step
 * by step.
 */
public final class PlaybackInfoUpdate {
    public final PlaybackSnapshot playbackInfo;
    public final int operationAcks;
    public final boolean hasDiscontinuity;
    public final int discontinuityReason;

    public PlaybackInfoUpdate(PlaybackSnapshot playbackInfo, int operationAcks, boolean hasDiscontinuity,
            int discontinuityReason) {
        this.playbackInfo = playbackInfo;
        this.operationAcks = operationAcks;
        this.hasDiscontinuity = hasDiscontinuity;
        this.discontinuityReason = discontinuityReason;
    }
}
