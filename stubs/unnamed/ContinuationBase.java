// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl as the app's continuations use
// it: the state of a suspended call, resumed through invokeSuspend.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl {
    protected ContinuationBase(Continuation completion) {
        super(completion);
    }
}
