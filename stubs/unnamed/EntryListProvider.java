// Stand-in for ExoPlayer's MediaCodecSelector: lists the decoders for a MIME type.
package unnamed;

import java.util.List;

public interface EntryListProvider {
    List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws LookupException;
}
