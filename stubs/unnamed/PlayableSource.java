// Stand-in for ExoPlayer's MediaSource (progressive): the media facts come from android.media.MediaExtractor.
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.ArrayList;

public final class PlayableSource {
    public final MediaEntry mediaItem;
    public final HttpSourceFactory dataSourceFactory;

    public PlayableSource(MediaEntry mediaItem, HttpSourceFactory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Before the media is read: one window of unknown length, not seekable. */
    public Timeline placeholderTimeline() {
        return new Timeline(1, -9223372036854775807L, false);
    }

    /**
     * Opens the URI with the request headers and reads its tracks. The longest track duration is
     * the window's; without one the item is live and not seekable. Side-loaded subtitles add text
     * groups. Fills groups and returns the timeline.
     */
    public Timeline open(ArrayList groups) throws PlaybackError {
        LocalSettings local = mediaItem.localConfiguration;
        MediaExtractor extractor = new MediaExtractor();
        long durationUs = -9223372036854775807L;
        try {
            extractor.setDataSource(local.uri.toString(), dataSourceFactory.requestHeaders());
            for (int index = 0; index < extractor.getTrackCount(); index++) {
                MediaFormat format = extractor.getTrackFormat(index);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                int type = MimeTypeUtil.getTrackType(mimeType);
                if (type == -1) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                String language = format.containsKey(MediaFormat.KEY_LANGUAGE)
                        ? format.getString(MediaFormat.KEY_LANGUAGE) : null;
                groups.add(new TrackGroup(type, new TrackFormat(null, "und".equals(language) ? null : language,
                        mimeType, frameRate(format), intOrUnset(format, MediaFormat.KEY_WIDTH),
                        intOrUnset(format, MediaFormat.KEY_HEIGHT))));
            }
        } catch (IOException e) {
            throw new PlaybackError("Source error: " + e.getMessage(), e, 2000);
        } catch (RuntimeException e) {
            throw new PlaybackError("Unexpected runtime error: " + e, e, 1000);
        } finally {
            extractor.release();
        }
        if (groups.isEmpty()) {
            throw new PlaybackError("None of the available extractors could read the stream: " + local.uri, null,
                    3003);
        }
        for (int index = 0; index < local.subtitleConfigurations.size; index++) {
            SubtitleEntry subtitle = (SubtitleEntry) local.subtitleConfigurations.get(index);
            groups.add(new TrackGroup(3,
                    new TrackFormat(subtitle.label, subtitle.language, subtitle.mimeType, -1f, -1, -1)));
        }
        return new Timeline(1, durationUs, durationUs != -9223372036854775807L);
    }

    // The frame rate may be stored as an integer or a float.
    private static float frameRate(MediaFormat format) {
        if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return -1f;
        }
        try {
            return format.getFloat(MediaFormat.KEY_FRAME_RATE);
        } catch (ClassCastException e) {
            return format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
    }

    private static int intOrUnset(MediaFormat format, String key) {
        return format.containsKey(key) ? format.getInteger(key) : -1;
    }
}
