/*
 * Checks bundle lookups across locales and the messages that LocalizableException and
 * AttributeSetException build, each against fixed English text.
 */
package com.ralnoro.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.text.LocalizableException;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class MessagesTest {

    /**
     * Bundle name handed to LocalizableException, which formats parameters into the text found
     * under a key.
     */
    private static final String BUNDLE = "com.ralnoro.entities.Resources";

    @Test
    void bundlesAnswerForAnyLocale() {
        String text = "The map must hold at least one entry.";
        // The two-argument form joins key and suffix, and locales without a bundle of their own
        // still get the English text.
        assertEquals(text, EntityRB.getStringResource("emptyMap", ".txt"));
        assertEquals(text, EntityRB.getStringResource("emptyMap.txt", Locale.JAPANESE));
        assertEquals(text, RB.getStringResource("emptyMap.txt", Locale.GERMANY));
        assertEquals(text, RB.getResources().getString("emptyMap.txt"));
        // An unknown key raises MissingResourceException.
        assertThrows(MissingResourceException.class, () -> EntityRB.getStringResource("no.such.key"));
    }

    @Test
    void exceptionsFormatBundleMessagesOrFallBackToPlainText() {
        LocalizableException found = new LocalizableException(BUNDLE, "invalidAttributeValue.ex.txt",
            new Object[] {"abc", "age"}, null);
        assertEquals("abc is not a valid value for the attribute age.", found.getMessage());
        LocalizableException missing = new LocalizableException(BUNDLE, "no.such.key", new Object[] {"a", 1}, null);
        // With a missing key the message falls back to the bundle name, the key and the parameters
        // in order.
        assertEquals(BUNDLE + ": no.such.key Parameters a 1", missing.getMessage());
        // A plain message is kept as given, its quote and braces not read as format syntax.
        assertEquals("plain text", new AttributeSetException("plain text").getMessage());
        assertEquals("Bob's value", new AttributeSetException("Bob's value").getMessage());
        assertEquals("{x} is wrong", new AttributeSetException("{x} is wrong").getMessage());
    }
}
