// Stand-in for ExoPlayer's PlaybackException.
package unnamed;

public final class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String codeName() {
        switch (errorCode) {
            case 2000:
                return "ERROR_CODE_IO_UNSPECIFIED";
            case 3003:
                return "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
            // Every other code gives this name here, while ExoPlayer names each code it defines.
            default:
                return "ERROR_CODE_UNSPECIFIED";
        }
    }
}
