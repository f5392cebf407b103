package settings;

/**
 * The configuration a ConfigProvider supplies; it declares no members of its own.
 */
public interface AppConfig {
}
