package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;

/**
 * Debug settings of a checkout. The default has no mock configuration, so the servers are asked.
 */
public final class TestParameters implements Serializable {
    private final MockConfiguration mockConfiguration;

    public TestParameters() {
        this(null);
    }

    /**
     * Null is allowed and equals the no-argument form; callers must check getMockConfiguration for
     * null.
     */
    public TestParameters(MockConfiguration mockConfiguration) {
        this.mockConfiguration = mockConfiguration;
    }

    public MockConfiguration getMockConfiguration() {
        return mockConfiguration;
    }
}
