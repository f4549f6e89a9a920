// Stand-in for ExoPlayer's ExtractorsFactory: makes a new set of extractors (delegates) each call.
package unnamed;

public interface DelegateFactory {
    Delegate[] createDelegates();
}
