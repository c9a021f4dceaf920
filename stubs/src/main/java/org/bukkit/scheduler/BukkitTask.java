/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A scheduled run of a task. */
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    /** period 0 runs the task once. */
    public BukkitTask(Runnable task, long firstTick, long period) {
        this.task = task;
        this.nextTick = firstTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Runs the task when it is due on this tick; an exception is printed and the server goes on. */
    public void tick(long tick) {
        if (cancelled || nextTick > tick) {
            return;
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        nextTick = tick + period;
        cancelled |= period == 0;
    }
}
