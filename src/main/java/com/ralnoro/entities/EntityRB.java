/*
 * Static access to one shared EntityRB instance that reads the "Resources" bundle of its own
 * package. Every method forwards to the protected lookups inherited from EntityRBBase.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A class that provides access to the shared global package resource bundle
 * for the package com.ralnoro.entities
 * 
 */
@SASScope
public final class EntityRB extends EntityRBBase {
    private static EntityRB rb = new EntityRB();

    public EntityRB() {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey) {
        // The two parts are joined with no separator, so ("getAttribute", ".ex.txt") looks up key
        // "getAttribute.ex.txt".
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
