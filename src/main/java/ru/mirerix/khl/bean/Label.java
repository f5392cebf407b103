package ru.mirerix.khl.bean;

/**
 * One label of an Item; Item keeps them as an array.
 */
public class Label {
}
