// Stand-in for ExoPlayer's ConditionVariable as AudioManagerCompat uses it: opened once the audio
// manager is ready.
package unnamed;

public final class ReadySignal {
    public volatile boolean signaled;

    public void signal() {
        signaled = true;
    }
}
