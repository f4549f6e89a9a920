package unnamed;

import android.view.Display;

import kotlin.jvm.functions.Function1;

/** Kind 2: a display mode as "3840x2160 @ 60.00 Hz", the form collectDeviceInfo gives the current mode. */
public final class ModeFormatter implements Function1 {
    public ModeFormatter(int kind) {
    }

    @Override
    public Object invoke(Object element) {
        Display.Mode mode = (Display.Mode) element;
        return mode.getPhysicalWidth() + "x" + mode.getPhysicalHeight() + " @ "
                + String.format("%.2f", mode.getRefreshRate()) + " Hz";
    }
}
