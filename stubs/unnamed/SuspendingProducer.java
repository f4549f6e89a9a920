// Stand-in for a suspend function's owner: fetch runs (or, with its continuation resumed, goes on
// with) the call and returns its result or COROUTINE_SUSPENDED.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendingProducer {
    Object fetch(Object request, Continuation continuation);
}
