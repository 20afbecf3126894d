package app.transport;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Each get builds a new TransportScheduler from dependencies resolved at that moment. Nothing is
 * cached here.
 */
public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendRegistryProvider;
  private final Provider<WorkScheduler> eventStoreProvider;
  private final Provider<EventStore> clockProvider;
  private final Provider<SynchronizationGuard> workSchedulerProvider;

  public TransportSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> eventStoreProvider,
      Provider<EventStore> clockProvider,
      Provider<SynchronizationGuard> workSchedulerProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.clockProvider = clockProvider;
    this.workSchedulerProvider = workSchedulerProvider;
  }

  /**
   * Only stores the providers. No dependency is resolved until get is called.
   */
  public static TransportSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> eventStoreProvider,
      Provider<EventStore> clockProvider,
      Provider<SynchronizationGuard> workSchedulerProvider) {
    return new TransportSchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        eventStoreProvider,
        clockProvider,
        workSchedulerProvider);
  }

  /**
   * Arguments follow the TransportScheduler constructor order. The WorkScheduler parameter is
   * named eventStore and the EventStore parameter is named clock, so match arguments by type, not
   * by name.
   */
  public static TransportScheduler newInstance(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler eventStore,
      EventStore clock,
      SynchronizationGuard workScheduler) {
    return new TransportScheduler(executor, backendRegistry, eventStore, clock, workScheduler);
  }

  @Override
  public TransportScheduler get() {
    // Providers are queried in constructor order on every call.
    return newInstance(
        executorProvider.get(),
        backendRegistryProvider.get(),
        eventStoreProvider.get(),
        clockProvider.get(),
        workSchedulerProvider.get());
  }
}
