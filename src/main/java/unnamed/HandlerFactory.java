/*
 * Supplies a new Handler bound to the main looper each time it is invoked; the constructor keeps
 * neither of its arguments.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

import kotlin.jvm.functions.Function0;

/** Makes MainActivity's main-looper Handler on first use (kind 2). */
public final class HandlerFactory implements Function0 {
    public HandlerFactory(int kind, MainActivity activity) {
    }

    @Override
    public Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
