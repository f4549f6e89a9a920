// Stand-in for the analytics lambdas with a string: kind 3 audio, 1 video decoder released.
package unnamed;

public final class StringEventInvocation implements ListenerEvent {
    public final EventTime eventTime;
    public final String text;
    public final int kind;

    public StringEventInvocation(EventTime eventTime, String text, int kind) {
        this.eventTime = eventTime;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        ((PlaybackListener) listener).onDecoderReleased(eventTime, kind == 3 ? 1 : 2, text);
    }
}
