// Stand-in for ExoPlayer's EventLogger: logs the playback events.
package unnamed;

import android.util.Log;

public final class PlaybackEventLogger implements PlaybackListener {
    private static final String TAG = "EventLogger";

    @Override
    public void onPlaybackStateChanged(int state) {
        // Any state other than 1 to 3 logs ENDED here, while ExoPlayer's EventLogger logs ? for an
        // unknown state.
        Log.d(TAG, "state [" + (state == 1 ? "IDLE" : state == 2 ? "BUFFERING" : state == 3 ? "READY" : "ENDED") + "]");
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        Log.d(TAG, "isPlaying [" + isPlaying + "]");
    }

    @Override
    public void onPlayerError(PlaybackError error) {
        Log.e(TAG, "playerFailed [" + error.codeName() + "]", error);
    }

    @Override
    public void onTracksChanged(TrackList tracks) {
        Log.d(TAG, "tracks [" + tracks.groups.size() + " groups]");
    }

    @Override
    public void onDecoderReleased(EventTime eventTime, int trackType, String decoderName) {
        Log.d(TAG, (trackType == 1 ? "audio" : "video") + "DecoderReleased [" + decoderName + "]");
    }
}
