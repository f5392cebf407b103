/*
 * Acts as a coroutine exception handler that, on API levels 26 and 27 only, forwards each uncaught
 * coroutine exception to the thread pre-handler obtained through a reflective Thread method. The
 * method lookup runs once, and its result, even null, is cached in a volatile field shared across
 * calls.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import lombok.SneakyThrows;

/**
 * Na API 26-27 przekazuje nieobsluzony wyjatek do pre-handlera watku,
 * pobieranego refleksyjnie i zapamietywanego.
 */
public final class ThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Holding this object itself marks the lookup as not done yet; afterwards the field holds the
     * found Method or null.
     */
    private volatile Object preHandler = this;

    public ThreadExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    private final Method getPreHandler() {
        if(preHandler != this)
            return (Method)preHandler;
        Method value = null;
        try {
            final Method down = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            final int mod = down.getModifiers();
            // Only a public static method is kept, since it is later invoked with a null receiver.
            if(Modifier.isPublic(mod) && Modifier.isStatic(mod))
                value = down;
        } catch (Throwable ignored) {}
        preHandler = value;
        return value;
    }

    @Override
    @SneakyThrows
    public void handleException(CoroutineContext chain, Throwable throwable) {
        final int sdk = Build.VERSION.SDK_INT;
        // Other API levels return at once, so the exception is not forwarded.
        if(sdk < 26 || sdk >= 28)
            return;
        final Method preHandlerIt = getPreHandler();
        Object preHandler = null;
        if(preHandlerIt !=null)
            preHandler = preHandlerIt.invoke(null);
        final Thread.UncaughtExceptionHandler down = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler)preHandler : null;
        if(down != null)
            down.uncaughtException(Thread.currentThread(), throwable);
    }
}
