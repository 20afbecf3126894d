package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Produces a WorkScheduler chosen by SDK level. Every get builds a new one.
 */
public final class EventStoreFactory implements Factory<WorkScheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> clockProvider;
  private final Provider<SchedulerConfig> storeProvider;
  private final Provider<Clock> configProvider;

  public EventStoreFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> clockProvider,
      Provider<SchedulerConfig> storeProvider,
      Provider<Clock> configProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
  }

  public static EventStoreFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> clockProvider,
      Provider<SchedulerConfig> storeProvider,
      Provider<Clock> configProvider) {
    return new EventStoreFactory(contextProvider, clockProvider, storeProvider, configProvider);
  }

  /**
   * A null scheduler from createBackend is rejected with this message instead of being returned.
   */
  public static WorkScheduler provideEventStore(
      Context context, EventStore clock, SchedulerConfig store, Clock config) {
    return Preconditions.checkNotNull(
        SdkBackendFactory.createBackend(context, clock, store, config),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkScheduler get() {
    // All four providers are resolved on each call. The argument order must match createBackend:
    // context, clock, store, config.
    return provideEventStore(
        contextProvider.get(), clockProvider.get(), storeProvider.get(), configProvider.get());
  }
}
