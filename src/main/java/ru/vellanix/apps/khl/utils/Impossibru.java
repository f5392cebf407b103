package ru.vellanix.apps.khl.utils;

/**
 * Thrown from constructors of classes that must not be instantiated.
 */
public class Impossibru extends AssertionError {}
