/*
 * Wraps an array of Item entries in one public field.
 */
package ru.mirerix.khl.bean;

public class Foules {
    public Item[] item;
}
