/*
 * Value source that always reports itself enabled and supplies "DEF" as its default.
 */
package defaults;

public class DefaultValueSource implements ValueSource {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getDefaultValue() {
        return "DEF";
    }

}
