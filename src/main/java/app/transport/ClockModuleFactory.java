package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public final class ClockModuleFactory implements Factory<SchedulerConfig> {
  private final Provider<Clock> sourceProvider;

  public ClockModuleFactory(Provider<Clock> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * A null result from SchedulerConfigModule.config is rejected with this message instead of being
   * returned.
   */
  public static SchedulerConfig provideClock(Clock source) {
    return Preconditions.checkNotNull(SchedulerConfigModule.config(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClockModuleFactory create(Provider<Clock> sourceProvider) {
    return new ClockModuleFactory(sourceProvider);
  }

  @Override
  public SchedulerConfig get() {
    // The time source is resolved again on every get.
    return provideClock(sourceProvider.get());
  }
}
