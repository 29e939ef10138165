package app.scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Schedules delayed Work using {@link RunnableScheduler} instances.
 */
public class DelayedWorkTracker {

    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final Processor processor;
    private final RunnableScheduler alarmScheduler;
    /**
     * Maps each work id to the runnable last handed to the scheduler, so a later schedule or
     * cancel for that id can find it and cancel it.
     */
    private final Map<String, Runnable> runnables;

    public DelayedWorkTracker(Processor processor, RunnableScheduler scheduler) {
        this.processor = processor;
        this.alarmScheduler = scheduler;
        this.runnables = new HashMap<>();
    }

    /**
     * Schedules work for execution at some point in the future.
     *
     * @param workSpec The {@link WorkSpec} to schedule
     */
    public void schedule(final WorkSpec workSpec) {
        // Cancel any runnable already queued for this id before queuing the new one. Without this,
        // rescheduling would leave two runs pending.
        Runnable previous = runnables.remove(workSpec.id);
        if (previous != null) {
            alarmScheduler.cancel(previous);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                processor.startWork(workSpec);
            }
        };

        runnables.put(workSpec.id, runnable);
        long now = System.currentTimeMillis();
        // The delay is measured from the wall clock. A next run time of 10,000 with now at 9,400
        // gives 600. A run time already past gives a negative delay.
        long triggerDelay = workSpec.calculateNextRunTime() - now;
        alarmScheduler.scheduleWithDelay(triggerDelay, runnable);
    }

    /**
     * Cancels delayed work.
     *
     * @param workSpecId The id of the work to cancel
     */
    public void cancel(String workSpecId) {
        Runnable runnable = runnables.remove(workSpecId);
        if (runnable != null) {
            alarmScheduler.cancel(runnable);
        }
    }
}
