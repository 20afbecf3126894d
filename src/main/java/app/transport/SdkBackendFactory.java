package app.transport;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Picks the work scheduler implementation that fits the device's SDK level.
 */
public abstract class SdkBackendFactory {

  static WorkScheduler createWorkScheduler(
      Context context,
      EventStore eventStore,
      SchedulerConfig config,
      Clock clock) {

    // From API 21, JobInfoScheduler is used and the Clock is not needed. Older devices get
    // AlarmManagerScheduler, which does take it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new JobInfoScheduler(context, eventStore, config);
    } else {
      return new AlarmManagerScheduler(context, eventStore, clock, config);
    }
  }
}
