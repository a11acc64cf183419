/*
 * Static access to one shared RB instance, built by passing the bundle name "Resources" to the
 * EntityRBBase constructor. Every method forwards to the lookups inherited from EntityRBBase.
 */
package com.ralnoro.entities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class that provides access to the shared global package resource bundle
 * for the package com.ralnoro.entities
 */
public final class RB extends EntityRBBase {
    private static RB rb = new RB();

    public RB() {
        super("Resources");
    }

    /**
     * classKey and subKey are joined with no separator before the lookup, so "a" and ".b" look up
     * key "a.b".
     */
    public static String getStringResource(String classKey, String subKey) {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey,
                                           String subKey,
                                           Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale ) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }
}
