package com.reyun.solar.engine.config;

/**
 * Base of the per-feature configs added with SolarEngineConfig.Builder.withConfig.
 */
public class BaseConfig {
}
