// Stand-in for ExoPlayer's MediaCodecUtil.DecoderQueryException: the device's codec list could not
// be read.
package unnamed;

public class LookupException extends Exception {
    public LookupException(Throwable cause) {
        super(cause);
    }
}
