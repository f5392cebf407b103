/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife). No served version has the
 * APIs of all three binder generations in this tree, so this one runtime hands a target on to its
 * generated <Target>_ViewBinding (8.x+), <Target>$$ViewBinder (7.x) or <Target>$$ViewInjector (6.x),
 * found by reflection as the real library does.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Field and method binding for Android views, handed on to the generated binders. */
public final class ButterKnife {
  private ButterKnife() {
    throw new AssertionError("No instances.");
  }

  /** Looks views up in the source object handed to a generated $$ViewBinder or $$ViewInjector. */
  public enum Finder {
    /**
     * The only finder, unlike ButterKnife 7, which also has ACTIVITY and DIALOG, so every source
     * handed to a generated binder here is a View.
     */
    VIEW {
      @Override protected View findView(Object source, int id) {
        return ((View) source).findViewById(id);
      }
    };

    protected abstract View findView(Object source, int id);

    public View findById(Object source, int id) {
      return findView(source, id);
    }

    public <T> T findRequiredView(Object source, int id, String who) {
      T view = findOptionalView(source, id, who);
      if (view == null) {
        throw new IllegalStateException("Required view with ID "
            + id
            + " for "
            + who
            + " was not found. If this view is optional add '@Nullable' annotation.");
      }
      return view;
    }

    public <T> T findOptionalView(Object source, int id, String who) {
      View view = findView(source, id);
      return castView(view, id, who);
    }

    @SuppressWarnings("unchecked") // That's the point.
    public <T> T castView(View view, int id, String who) {
      return (T) view;
    }
  }

  /** DO NOT USE: Exposed for generated code. */
  public interface ViewBinder<T> {
    void bind(Finder finder, T target, Object source);
    void unbind(T target);
  }

  /** Binds annotated fields and methods in the specified {@link Activity}. */
  public static Unbinder bind(Activity target) {
    // The decor view is the source, with Finder.VIEW; ButterKnife 7 passed the activity itself,
    // with Finder.ACTIVITY.
    return bind(target, target.getWindow().getDecorView());
  }

  /** Binds annotated fields and methods in the specified {@link View}. */
  public static Unbinder bind(View target) {
    return bind(target, target);
  }

  /** Binds annotated fields and methods in the specified {@code target} using {@code source} as the view root. */
  public static Unbinder bind(Object target, View source) {
    // The binding is looked up by reflection on every call, where the library caches it per class.
    for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
      String clsName = cls.getName();
      if (clsName.startsWith("android.") || clsName.startsWith("androidx.") || clsName.startsWith("java.")) {
        break;
      }
      ClassLoader loader = cls.getClassLoader();
      try {
        Class<?> bindingClass = loader.loadClass(clsName + "_ViewBinding");
        return (Unbinder) bindingClass.getConstructor(cls, View.class).newInstance(target, source);
      } catch (ClassNotFoundException ignored) {
      } catch (NoSuchMethodException | IllegalAccessException | InstantiationException e) {
        throw new RuntimeException("Unable to create binding instance for " + clsName, e);
      } catch (InvocationTargetException e) {
        throw unwrap(e, clsName);
      }
      ViewBinder<Object> viewBinder = findViewBinder(cls);
      if (viewBinder != null) {
        viewBinder.bind(Finder.VIEW, target, source);
        return () -> viewBinder.unbind(target);
      }
      Method inject = findInjectorMethod(cls, "inject", Finder.class, cls, Object.class);
      if (inject != null) {
        invoke(inject, Finder.VIEW, target, source);
        Method reset = findInjectorMethod(cls, "reset", cls);
        return () -> invoke(reset, target);
      }
    }
    return () -> { };
  }

  /** Inject annotated fields and methods in the specified {@link Activity}. */
  public static void inject(Activity target) {
    bind(target);
  }

  /** Inject annotated fields and methods in the specified {@code target} using {@code source} as the view root. */
  public static void inject(Object target, View source) {
    bind(target, source);
  }

  /** Reset fields annotated with {@link Bind} to {@code null}, through the target's $$ViewBinder. */
  public static void unbind(Object target) {
    for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
      String clsName = cls.getName();
      if (clsName.startsWith("android.") || clsName.startsWith("androidx.") || clsName.startsWith("java.")) {
        return;
      }
      ViewBinder<Object> viewBinder = findViewBinder(cls);
      if (viewBinder != null) {
        viewBinder.unbind(target);
        return;
      }
    }
  }

  /** Simpler version of {@link View#findViewById(int)} which infers the target type. */
  @SuppressWarnings("unchecked") // That's the point.
  public static <T extends View> T findById(View view, int id) {
    return (T) view.findViewById(id);
  }

  @SuppressWarnings("unchecked")
  private static ViewBinder<Object> findViewBinder(Class<?> cls) {
    try {
      Class<?> binderClass = cls.getClassLoader().loadClass(cls.getName() + "$$ViewBinder");
      return (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
    } catch (ClassNotFoundException e) {
      return null;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Unable to create view binder for " + cls.getName(), e);
    }
  }

  private static Method findInjectorMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
    try {
      Class<?> injectorClass = cls.getClassLoader().loadClass(cls.getName() + "$$ViewInjector");
      return injectorClass.getMethod(name, parameterTypes);
    } catch (ClassNotFoundException e) {
      return null;
    } catch (NoSuchMethodException e) {
      throw new RuntimeException("Unable to find " + name + " method for " + cls.getName(), e);
    }
  }

  private static void invoke(Method method, Object... args) {
    try {
      method.invoke(null, args);
    } catch (IllegalAccessException e) {
      throw new RuntimeException("Unable to call " + method, e);
    } catch (InvocationTargetException e) {
      throw unwrap(e, method.getDeclaringClass().getName());
    }
  }

  private static RuntimeException unwrap(InvocationTargetException e, String clsName) {
    Throwable cause = e.getCause();
    if (cause instanceof RuntimeException) {
      return (RuntimeException) cause;
    }
    if (cause instanceof Error) {
      throw (Error) cause;
    }
    return new RuntimeException("Unable to bind views for " + clsName, cause);
  }
}
