package app.transport;

import android.content.Context;
import android.os.Build;

import persistence.EventStore;

import scheduling.LegacyWorkScheduler;
import scheduling.ModernWorkScheduler;
import scheduling.SchedulerConfig;
import scheduling.WorkScheduler;

import time.TimeSource;

/**
 * Picks the work scheduler implementation that fits the device's SDK level.
 */
public abstract class SdkBackendFactory {

  static WorkScheduler createBackend(
      Context context,
      EventStore clock,
      SchedulerConfig store,
      TimeSource config) {

    // From API 21, ModernWorkScheduler is used and the TimeSource is not needed. Older devices get
    // LegacyWorkScheduler, which does take it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new ModernWorkScheduler(context, clock, store);
    } else {
      return new LegacyWorkScheduler(context, clock, config, store);
    }
  }
}
