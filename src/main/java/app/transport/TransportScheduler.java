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
   * Log output appears under the TransportRuntime logger name, not this class's name.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
  private final BackendRegistry backendRegistry;
  private final Executor executor;
  private final WorkScheduler eventStore;
  private final EventStore clock;
	private final SynchronizationGuard workScheduler;

  public TransportScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler eventStore,
          EventStore clock,
	  SynchronizationGuard workScheduler) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.eventStore = eventStore;
    this.clock = clock;
	  this.workScheduler = workScheduler;
  }

  /**
   * Returns at once. Backend lookup, persistence and the callback all run on the executor thread.
   */
  @Override
  public void schedule(
          final TransportContext event,
          final EventInternal context,
          final TransportScheduleCallback callback) {
    this.executor.execute(
        () -> scheduleEvent(event, callback, context));
  }

  private void scheduleEvent(TransportContext event, TransportScheduleCallback callback, EventInternal context) {
    try {
      TransportBackend transportBackend =
          this.backendRegistry.get(event.getBackendName());
      // For an unknown backend name, nothing is persisted, and the callback receives an
      // IllegalArgumentException.
      if (transportBackend == null) {
        String message = String.format("Transport backend '%s' is not registered", event.getBackendName());
        logger.warning(message);
        callback.onSchedule(new IllegalArgumentException(message));
      } else {
        EventInternal extension = transportBackend.decorate(context);
        // Persisting and scheduling run inside one guarded section. The success callback fires
        // only after that section returns.
        this.workScheduler.runCriticalSection( () -> persistEvent(event, extension));
        callback.onSchedule(null);
      }
    } catch (Exception ex) {
      // Failures in lookup, decorate or the guarded section are logged and passed to the callback,
      // not rethrown.
      logger.warning("Error scheduling event " + ex.getMessage());
      callback.onSchedule(ex);
    }
  }

	/**
	 * Persists through clock first, then schedules through eventStore.
	 */
	private Object persistEvent(TransportContext event, EventInternal extension) {
		this.clock.persist(event, extension);
		this.eventStore.schedule(event, 1);
		return null;
	}
}
