package com.welsavel.obreria;

/**
 * Marks the screens and requests that share data through the CachedResourceManager, which the
 * navigator clears before such a screen is opened fresh.
 */
public interface CachedResourceAware {
}
