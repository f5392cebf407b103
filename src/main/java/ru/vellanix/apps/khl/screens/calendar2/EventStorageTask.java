/*
 * Runnable base that keeps an event storage locked for the whole of a subclass's execute call.
 */
package ru.vellanix.apps.khl.screens.calendar2;

abstract class EventStorageTask implements Runnable {

    private final EventStorage mStorage;

    public EventStorageTask(EventStorage storage) {
        mStorage = storage;
    }

    @Override
    public final void run() {
        mStorage.lock();
        // The finally block releases the lock even when execute throws, so a failing task never
        // leaves the storage locked.
        try {
            execute(mStorage);
        } finally {
            mStorage.unlock();
        }
    }

    /**
     * Lets long subclass work poll the current thread's interrupt flag without clearing it.
     */
    protected static boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }

    protected abstract void execute(EventStorage storage);
}
