/*
 * Continuation that, when resumed, stores the result, sets the sign bit of label and calls
 * owner.fetch again with this object.
 */
package unnamed;

public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendingProducer owner;

    public ResultContinuation(SuspendingProducer owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
