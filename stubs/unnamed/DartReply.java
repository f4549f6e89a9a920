// Stand-in for the Dart side of a Flutter method call's reply: keeps what native code answered.
package unnamed;

public final class DartReply implements Result {
    public volatile boolean done;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    private void submit() {
        if (done) {
            throw new IllegalStateException("Reply already submitted");
        }
        done = true;
    }

    @Override
    public synchronized void success(Object result) {
        submit();
        value = result;
    }

    @Override
    public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
        submit();
        // errorDetails is dropped here, while Flutter passes it on to Dart with the code and
        // message.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public synchronized void notImplemented() {
        submit();
        notImplemented = true;
    }

    @Override
    public String toString() {
        return !done ? "(pending)" : notImplemented ? "notImplemented"
                : errorCode != null ? "error " + errorCode + ": " + errorMessage : "success " + value;
    }
}
