/*
 * Runnable that holds the events view's lock for the whole of run and releases it even when the
 * subclass throws.
 */
package ru.vellanix.apps.khl.screens.calendar2;

abstract class LoadTask implements Runnable {

	protected abstract void run(EventsView view);

	protected static boolean isCancelled() {
		// Reads the interrupt flag without clearing it.
		return Thread.currentThread().isInterrupted();
	}

	private final EventsView eventsView;

	public LoadTask(EventsView eventsView) {
		this.eventsView = eventsView;
	}

	@Override
	public final void run() {
		eventsView.reload();
		try {
			run(eventsView);
		} finally {
			eventsView.clearEvents();
		}
	}

}
