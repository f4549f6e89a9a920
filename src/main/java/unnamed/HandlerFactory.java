package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dalsanix.reconstruction.dalsanix.MainActivity;

import kotlin.jvm.functions.Function0;

/** Makes MainActivity's main-looper Handler on first use (kind 2). */
public final class HandlerFactory implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public HandlerFactory(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
