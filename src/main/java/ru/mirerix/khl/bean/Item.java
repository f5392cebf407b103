/*
 * Pairs a code string with an array of Label entries, both in public fields.
 */
package ru.mirerix.khl.bean;

public class Item {
	    public String code; 
	    public Label[] label;
}
