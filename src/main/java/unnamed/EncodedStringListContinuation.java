/*
 * Continuation that resumes getPlatformEncodedStringList on the registrar after a suspension.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedStringListContinuation extends ContinuationBase {
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public int label;

    public EncodedStringListContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets the sign bit of label before calling back in with null
        // arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getPlatformEncodedStringList(null, null, this);
    }
}
