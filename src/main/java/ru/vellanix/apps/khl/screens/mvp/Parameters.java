/*
 * Serializable presenter parameters stored in a Bundle or Intent under a key built from the class
 * name. Writing uses the runtime class, so a reader must pass that exact class to fromBundle or
 * fromIntent to find the value.
 */
package ru.vellanix.apps.khl.screens.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Parameters for a presenter.
 */
public abstract class Parameters implements Serializable {

    private static final String EXTRA_NAME_PREFIX = "parameters.";

    public static <T extends Parameters> T fromBundle(Bundle bundle, Class<T> clazz) {
        // The class loader of the requested class is set first so the serialized subclass can be
        // resolved when the value is read.
        bundle.setClassLoader(clazz.getClassLoader());
        return (T) bundle.getSerializable(extraName(clazz));
    }

    public static <T extends Parameters> T fromIntent(Intent intent, Class<T> clazz) {
        intent.setExtrasClassLoader(clazz.getClassLoader());
        return (T) intent.getSerializableExtra(extraName(clazz));
    }

    public final void toBundle(Bundle bundle) {
        // Writing again into the same Bundle replaces any earlier value of the same class, since
        // the key depends only on the class.
        bundle.putSerializable(extraName(getClass()), this);
    }

    public final Bundle asBundle() {
        Bundle bundle = new Bundle();
        toBundle(bundle);
        return bundle;
    }

    public final void toIntent(Intent intent) {
        intent.putExtra(extraName(getClass()), this);
    }

    public final Intent asIntent() {
        Intent intent = new Intent();
        toIntent(intent);
        return intent;
    }

    private static String extraName(Class<?> clazz) {
        // For a class named a.b.Foo the key is "parameters.a.b.Foo".
        return EXTRA_NAME_PREFIX + clazz.getName();
    }
}
