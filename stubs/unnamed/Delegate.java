// Stand-in for ExoPlayer's Extractor, as the factories here use it: a container reader known by its
// class.
package unnamed;

public interface Delegate {
}
