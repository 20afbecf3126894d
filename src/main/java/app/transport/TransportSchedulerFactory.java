/*
 * A factory for TransportScheduler that holds one provider for each constructor argument:
 * executor, backend registry, work scheduler, event store and synchronization guard. get resolves
 * all five providers and passes them through newInstance to the constructor, so each call produces
 * a new scheduler and nothing is cached. create and the constructor only store the providers, and
 * newInstance lets callers pass ready values without providers.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
  /**
   * Providers are stored instead of values, so each get draws whatever its providers return at
   * that moment.
   */
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendRegistryProvider;
  private final Provider<WorkScheduler> workSchedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> guardProvider;

  public TransportSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> guardProvider) {
    // Storing the providers resolves none of them; construction cannot fail because of a
    // dependency that is not yet available.
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.guardProvider = guardProvider;
  }

  public static TransportSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> guardProvider) {
    return new TransportSchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        workSchedulerProvider,
        eventStoreProvider,
        guardProvider);
  }

  /**
   * Arguments follow the TransportScheduler constructor order.
   */
  public static TransportScheduler newInstance(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard guard) {
    return new TransportScheduler(executor, backendRegistry, workScheduler, eventStore, guard);
  }

  @Override
  public TransportScheduler get() {
    // The providers are resolved in constructor order on each get: executor, registry, work
    // scheduler, event store, guard.
    return newInstance(
        executorProvider.get(),
        backendRegistryProvider.get(),
        workSchedulerProvider.get(),
        eventStoreProvider.get(),
        guardProvider.get());
  }
}
