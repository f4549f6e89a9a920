// Stand-in for one of ExoPlayer's extractors that MultiAdapter's factories create; it takes the
// extractor flags.
package unnamed;

public final class ConfigurableDelegate implements Delegate {
    public final int flags;

    public ConfigurableDelegate(int flags) {
        this.flags = flags;
    }
}
