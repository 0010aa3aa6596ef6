// Stand-in for Bukkit's BukkitTask: a runnable due at a tick, once or every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable runnable;
    private final long period;
    private long next;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long next, long period) {
        this.runnable = runnable;
        this.next = next;
        this.period = period;
    }

    /** Runs the task when it is due at this tick; a negative period runs it once. */
    public void tick(long now) {
        if (cancelled || now < next) {
            return;
        }
        if (period < 0) {
            cancelled = true;
        } else {
            next = now + period;
        }
        runnable.run();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
