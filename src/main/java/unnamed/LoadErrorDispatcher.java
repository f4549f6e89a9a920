/*
 * Holds one load error's details so it can be posted and replayed later. run hands them to the
 * owner's player analytics onLoadError, splitting the period pair into its Integer first and
 * PeriodId second.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * A {@link Runnable} that reports a load error to the analytics collector.
 */
public final class LoadErrorDispatcher  implements Runnable {
    public final IOException exception;
    public final LoadEventForwarder owner;
    public final LoadInfo loadInfo;
    public final MediaLoadData mediaLoad;
    public final Pair period;
    public final boolean cancelled;

    public LoadErrorDispatcher(
            LoadEventForwarder owner,
            Pair period,
            LoadInfo loadInfo,
            MediaLoadData mediaLoad,
            IOException exception,
            boolean cancelled) {
        this.owner = owner;
        this.period = period;
        this.loadInfo = loadInfo;
        this.mediaLoad = mediaLoad;
        this.exception = exception;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        // These casts throw ClassCastException if the creator put other types into the period
        // pair.
        owner
                .player
                .analytics
                .onLoadError(
                        (Integer) period.first,
                        (PeriodId) period.second,
                        loadInfo,
                        mediaLoad,
                        exception,
                        cancelled);
    }
}
