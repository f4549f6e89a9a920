// Stand-in for one of ExoPlayer's extractors that MultiAdapter's factories create.
package unnamed;

public final class BasicDelegate implements Delegate {
}
