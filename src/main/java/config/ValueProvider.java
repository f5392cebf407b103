package config;

/**
 * A source of one default value that may be switched off.
 */
public interface ValueProvider {

    boolean isEnabled();

    String getDefaultValue();
}
