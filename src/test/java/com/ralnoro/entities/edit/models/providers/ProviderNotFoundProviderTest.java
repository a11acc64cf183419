/*
 * Checks that ProviderNotFoundProvider answers an empty map of values when asked with a context.
 */
package com.ralnoro.entities.edit.models.providers;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProviderNotFoundProviderTest {

    @Test
    void answersAnEmptyMap() {
        assertTrue(new ProviderNotFoundProvider().getMapOfValues("any context").isEmpty());
    }
}
