/*
 * Runnable that carries one deferred delivery, chosen by kind: kind 0 hands index and value to the
 * receiver of a DispatchOwner, and every other kind runs a ListenerEvent against each unreleased
 * ListenerHolder in a set. All four fields are fixed at construction, so the task can be queued
 * and run later.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object value;

    public DispatchTask(Object target, int index, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object value = this.value;
        int index = this.index;
        Object target = this.target;
        switch (kind) {
            case 0:
                MessageReceiver receiver = (MessageReceiver) ((DispatchOwner) target).receiver;
                receiver.onMessage(index, value);
                return;
            default:
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // while listeners run don't disturb this loop.
                CopyOnWriteArraySet holders = (CopyOnWriteArraySet) target;
                ListenerEvent event = (ListenerEvent) value;
                for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) holders) {
                    if (!holder.released) {
                        // An index of -1 records no flag, but the listener still runs.
                        if (index != -1) {
                            holder.flagsBuilder.add(index);
                        }
                        holder.iterationPending = true;
                        event.accept(holder.listener);
                    }
                }
        }
    }
}
