package app.transport;

import inject.Factory;
import inject.Preconditions;

import provider.Provider;

import scheduling.SchedulerConfig;

import time.TimeSource;

public final class ClockModuleFactory implements Factory<SchedulerConfig> {
  private final Provider<TimeSource> sourceProvider;

  public ClockModuleFactory(Provider<TimeSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  /**
   * A null result from SchedulerConfigModule.config is rejected with this message instead of being
   * returned.
   */
  public static SchedulerConfig provideClock(TimeSource source) {
    return Preconditions.checkNotNull(SchedulerConfigModule.config(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClockModuleFactory create(Provider<TimeSource> sourceProvider) {
    return new ClockModuleFactory(sourceProvider);
  }

  @Override
  public SchedulerConfig get() {
    // The time source is resolved again on every get.
    return provideClock(sourceProvider.get());
  }
}
