/*
 * Keeps a set of integers as a primitive int array and rebuilds a boxed ArraySet from it in asSet;
 * a null input set stays null, and asSet then returns null.
 */
package ru.vellanix.apps.khl.screens.feed;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.Arrays;
import java.util.Set;

import kotlin.collections.ArraysKt;

import androidx.collection.ArraySet;

import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Set of integers kept as an int array.
 */

public final class CompactIntSet extends Parameters {

  /**
   * Null exactly when the constructor received a null set.
   */
  private final int values[];

  public Set<Integer> asSet() {
    return values == null ? null : new ArraySet(Arrays.asList(ArraysKt.toTypedArray(values)));
  }

  public CompactIntSet(Set<Integer> values) {
    this.values = values == null
        ? null
        : AndroidUtils.toIntArray(values);
  }
}
