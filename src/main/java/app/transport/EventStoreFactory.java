/*
 * Builds the WorkScheduler that suits the device. get draws a context, event store, scheduler
 * config and clock from its four providers and passes them to
 * SdkBackendFactory.createWorkScheduler, which picks JobInfoScheduler from API 21 and
 * AlarmManagerScheduler below that. provideWorkScheduler can also be called directly with ready
 * values. Nothing is cached, so each get builds a new scheduler.
 */
package app.transport;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.time.Clock;

public final class EventStoreFactory implements Factory<WorkScheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SchedulerConfig> configProvider;
  /**
   * On API 21 and above, the clock is still resolved on each get, even though the chosen scheduler
   * does not take it.
   */
  private final Provider<Clock> clockProvider;

  /**
   * The constructor and create only store the providers; none of them is called until get.
   */
  public EventStoreFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  public static EventStoreFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    return new EventStoreFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
  }

  /**
   * A null scheduler from createWorkScheduler is rejected with this message instead of being
   * returned.
   */
  public static WorkScheduler provideWorkScheduler(
      Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
    return Preconditions.checkNotNull(
        SdkBackendFactory.createWorkScheduler(context, eventStore, config, clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkScheduler get() {
    // All four providers are resolved on each call. The argument order must match
    // createWorkScheduler: context, event store, config, clock.
    return provideWorkScheduler(
        contextProvider.get(), eventStoreProvider.get(), configProvider.get(), clockProvider.get());
  }
}
