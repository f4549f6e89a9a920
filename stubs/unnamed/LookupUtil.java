// Stand-in for ExoPlayer's MediaCodecUtil.getDecoderInfos: the names of the device's decoders for a
// MIME type, from android.media.MediaCodecList; a secure or tunneling request keeps only decoders
// with that feature.
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public final class LookupUtil {
    private LookupUtil() {
    }

    public static List lookup(String mimeType, boolean secure, boolean tunneling) throws LookupException {
        ArrayList<String> names = new ArrayList<>();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mimeType)) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                    if ((!secure || capabilities.isFeatureSupported(
                            MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))
                            && (!tunneling || capabilities.isFeatureSupported(
                            MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback))) {
                        names.add(info.getName());
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new LookupException(e);
        }
        // ExoPlayer returns cached, unmodifiable MediaCodecInfo entries; this builds a fresh list
        // of name strings on each call.
        return names;
    }
}
