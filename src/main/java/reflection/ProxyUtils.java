/*
 * Reflection helpers that build interface proxies forwarding calls to an object whose classes may
 * come from a different class loader. Also checks feature names, accepting development entries on
 * eng and userdebug builds. newProxy returns null for a null handler, and newInvocationHandler
 * returns null for a null target.
 */
package reflection;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {

    public static Object newProxy(Class clazz, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        // The proxy class is defined in this class's own loader, so clazz must be visible from
        // that loader.
        return clazz.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(),
                new Class[]{clazz},
                handler
        ));
    }

    // On eng and userdebug builds a "<name>:dev" entry also counts.
    public static boolean isFeatureEnabled(Collection features, String name) {
        return features.contains(name) || (isDebuggableBuild() && features.contains(name + ":dev"));
    }

    public static InvocationHandler newInvocationHandler(Object targetObject) {
        if (targetObject == null) {
            return null;
        }
        return new DelegatingHandler(targetObject);
    }

    // Finds the same method on its declaring class as loaded by the given class loader.
    public static Method resolveMethod(Method method, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // Passing true initializes the class in the given loader. getDeclaredMethod matches by
        // name and the original parameter types, and finds only methods declared on that exact
        // class.
        final Class<?> targetClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        final Class<?>[] paramClasses = method.getParameterTypes();
        return targetClass.getDeclaredMethod(method.getName(), paramClasses);
    }

    private static boolean isDebuggableBuild() {
        final String buildType = Build.TYPE;
        return "eng".equals(buildType) || "userdebug".equals(buildType);
    }

    // Forwards calls to a target whose class may come from another class loader.
    private static class DelegatingHandler implements InvocationHandler {
        private final Object target;

        public DelegatingHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object obj, Method meth, Object[] args) throws Throwable {
            // The method is looked up through the target's loader on every call and then invoked
            // on the target.
            final ClassLoader classLoader = target.getClass().getClassLoader();
            try {
                final Method targetMethod = resolveMethod(meth, classLoader);
                return targetMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the target's own exception so callers see it unchanged; lookup or access
                // failures become a RuntimeException naming the method.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + meth, e);
            }
        }
    }
}
