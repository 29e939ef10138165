package app.scheduling;

import androidx.work.impl.model.WorkSpec;

/**
 * Starts the work of a {@link WorkSpec} once {@link DelayedWorkTracker} finds it due.
 */
public interface Processor {
    void startWork(WorkSpec workSpec);
}
