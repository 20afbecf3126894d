/*
 * A factory that builds a SchedulerConfig from a Clock through SchedulerConfigModule.config. get
 * takes a clock from the stored provider and passes it to provideSchedulerConfig, which throws
 * with the given message when config returns null. create and the constructor only store the
 * provider.
 */
package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

public final class ClockModuleFactory implements Factory<SchedulerConfig> {
  private final Provider<Clock> clockProvider;

  public ClockModuleFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  /**
   * A new config is built on each call, and nothing here caches it.
   */
  public static SchedulerConfig provideSchedulerConfig(Clock clock) {
    return Preconditions.checkNotNull(SchedulerConfigModule.config(clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClockModuleFactory create(Provider<Clock> clockProvider) {
    return new ClockModuleFactory(clockProvider);
  }

  @Override
  public SchedulerConfig get() {
    // The clock is resolved again on every get.
    return provideSchedulerConfig(clockProvider.get());
  }
}
