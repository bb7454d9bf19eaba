package io.quarkus.runtime.generated;

import io.quarkus.runtime.configuration.DurationConverter;
import io.quarkus.runtime.shutdown.ShutdownConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * The run-time configuration that the startup tasks read.
 */
public class Config {

    /**
     * "quarkus.shutdown.timeout" as a duration ("30s" or ISO-8601); unset, shutdown does not wait.
     */
    public static final ShutdownConfig ShutdownConfig = new ShutdownConfig();

    static {
        // This runs once, on first use of Config. An unset key leaves an empty Optional, and a
        // value that parseDuration rejects fails class initialization.
        ShutdownConfig.timeout = ConfigProvider.getConfig().getOptionalValue("quarkus.shutdown.timeout", String.class)
                .map(DurationConverter::parseDuration);
    }

}
