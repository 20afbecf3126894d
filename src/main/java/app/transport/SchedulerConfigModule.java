package app.transport;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/** Gives the default scheduler config, timed by the given clock. */
public abstract class SchedulerConfigModule {
  /**
   * Library default per-priority delays, measured against the given clock.
   */
  static SchedulerConfig config(Clock clock) {
    return SchedulerConfig.getDefault(clock);
  }
}
