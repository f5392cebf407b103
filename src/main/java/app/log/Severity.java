package app.log;

/**
 * Ordinal follows declaration order: WARNING 0, ERROR 1, HIDDEN 2.
 */
public enum Severity {

	WARNING, //niegrozne ostrzezenie
    ERROR, //blad
    HIDDEN; //ukryty

}
