/*
 * Accepts events and, on the given executor, looks up the backend named in each event's transport
 * context and lets that backend decorate the event. Inside the synchronization guard it then
 * stores the event and asks the work scheduler to schedule work for that context. The callback
 * receives null on success, an IllegalArgumentException when no backend is registered under that
 * name, or any exception thrown along the way.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.Scheduler;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/** Hands events to their registered backend on a background executor. */
public class TransportScheduler implements Scheduler {

  /**
   * The logger is named after TransportRuntime, so these warnings appear under that logger's name.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
  private final BackendRegistry backendRegistry;
  private final Executor executor;
  private final WorkScheduler workScheduler;
  private final EventStore eventStore;
  private final SynchronizationGuard guard;

  public TransportScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard guard) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.guard = guard;
  }

  @Override
  public void schedule(
      final TransportContext transportContext,
      final EventInternal event,
      final TransportScheduleCallback callback) {
    // This returns before any work is done; lookup, decoration and storage all run later on the
    // executor, and the callback is called from there.
    this.executor.execute(
        () -> scheduleEvent(transportContext, callback, event));
  }

  private void scheduleEvent(TransportContext transportContext, TransportScheduleCallback callback, EventInternal event) {
    try {
      TransportBackend transportBackend =
          this.backendRegistry.get(transportContext.getBackendName());
      // An unregistered backend name is logged and reported to the callback, and nothing is
      // persisted or scheduled for that event.
      if (transportBackend == null) {
        String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
        logger.warning(message);
        callback.onSchedule(new IllegalArgumentException(message));
      } else {
        EventInternal decoratedEvent = transportBackend.decorate(event);
        // Persisting and scheduling run together in one critical section of the guard. Its return
        // value is not used, which is why persistEvent returns null.
        this.guard.runCriticalSection( () -> persistEvent(transportContext, decoratedEvent));
        callback.onSchedule(null);
      }
    } catch (Exception ex) {
      logger.warning("Error scheduling event " + ex.getMessage());
      callback.onSchedule(ex);
    }
  }

  /**
   * Persists through the event store first, then schedules through the work scheduler.
   */
  private Object persistEvent(TransportContext transportContext, EventInternal decoratedEvent) {
    this.eventStore.persist(transportContext, decoratedEvent);
    this.workScheduler.schedule(transportContext, 1);
    return null;
  }
}
