/*
 * Loads a resource bundle whose base name is the subclass's package plus a fixed bundle name and
 * caches it per locale. Lookups for the default locale, or a null locale, share one cached bundle.
 * Each other locale gets its own bundle, loaded once into a lazily created Hashtable. String
 * lookups go through the bundle cache and report every failure as MissingResourceException.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A base class that provides caching and access to a resource bundle.
 * Reads a ResourceBundle for the given package. The ResourceBundle is
 * located within the same package as the subclass.
 *
 * The default resource bundle expected for the package is the "Resources".
 * This can be overridden on the constructor for the class.
 *
 * In this class you can use getStringResource(key) and getResources().
 * These methods are protected and are accessible through derived classes.
 * The EntityRB subclass contains static methods that mirror these.
 *
 */
@SASScope
public class EntityRBBase {
    /**
     * Bundle for the default locale, loaded on first use and then kept.
     */
    private ResourceBundle resourceBundle;
    /**
     * Bundles for locales other than the default, keyed by Locale. The table is created on the
     * first such request.
     */
    private Hashtable localeBundles;
    private static final String DEFAULT_RESOURCE_BUNDLE_NAME = "Resources";
    private String resourceBundleName;

    /**
     * Constructor
     *
     */
    protected EntityRBBase() {
        this(DEFAULT_RESOURCE_BUNDLE_NAME);
    }

    /**
     * Constructor
     *
     * @param resourceBundleName name of the default String Resources bundle.
     */
    protected EntityRBBase( String resourceBundleName ) {
        this.resourceBundleName = resourceBundleName;
    }

    /**
     * Obtain the fully qualified resource name for the ResourceBundle.
     *
     * @return resource bundle name for the class hierarchy.
     */
    private String resourceName() {
        // getClass gives the runtime subclass, so the bundle is searched in that subclass's
        // package and loaded with its class loader.
        String className = getClass().getName();
        int dot = className.lastIndexOf( '.' );
        // For a subclass named com.ralnoro.entities.EntityRB with bundle name "Resources", this gives
        // "com.ralnoro.entities.Resources". A class in the default package gets the bare bundle name.
        return ( dot == -1 ) ? resourceBundleName :
                    className.substring(0,dot)+"."+resourceBundleName;
    }

    /**
     * Obtains a String resource for the resource bundles.
     *
     * @param key   the key for the desired string
     * @return      the string for the given key
     * @exception   MissingResourceException is thrown if the resource
     *              cannot be located to the given key.
     */
    protected final String _getStringResource( String key ) {
        // Always passes the current default locale, so it shares the default-locale cache with
        // _getResources().
        return _getStringResource( key, Locale.getDefault() );
    }

    /**
     * Obtains a String resource for the resource bundles for a given locale.
     *
     * @param key   the key for the desired string
     * @return      the string for the given key
     * @exception   MissingResourceException is thrown if the resource
     *              cannot be located to the given key.
     */
    protected final String _getStringResource( String key, Locale locale ) {
        try {
            // ResourceBundle.getString throws ClassCastException when the value is not a String
            // and NullPointerException for a null key. Those and any other failure are rewrapped
            // below with the bundle name and the key.
            return _getResources(locale).getString(key);
        }
        catch (MissingResourceException r) {
            throw r;
        }
        catch (Exception e) {
            throw new MissingResourceException(e.getMessage(), resourceName(),
                key);
        }
    }

    /**
     * Returns the ResourceBundle set on construction for the default Locale
     * of the machine.
     *
     * @return the resource bundle for the default Locale
     * @exception java.util.MissingResourceException - if no resource bundle
     * for the specified base name can be found.
    */
    protected final ResourceBundle _getResources() {
        return _getResources( Locale.getDefault() );
    }

    /**
     * Returns the ResourceBundle for the given locale. A null locale
     * means the default locale. Bundles are cached per locale.
     *
     * @return the resource bundle for the given Locale
     * @exception java.util.MissingResourceException - if no resource bundle
     * for the specified base name can be found.
    */
    protected final ResourceBundle _getResources(Locale locale) {
        try {
            // A null locale is treated as the default, so it shares the single cached bundle and
            // never becomes a key in the Hashtable.
            if (locale == null || locale.equals(Locale.getDefault())) {
                if (resourceBundle == null) {
                    resourceBundle =
                        ResourceBundle.getBundle(resourceName(),
                                                 locale == null ? Locale.getDefault() : locale,
                                                 getClass().getClassLoader());
                }
                return resourceBundle;
            }

            ResourceBundle localeBundle = null;
            // The first non-default request only creates the table, and localeBundle stays null,
            // so the bundle is loaded below.
            if (localeBundles == null)
                localeBundles = new Hashtable();
            else
                localeBundle = (ResourceBundle) localeBundles.get(locale);

            if (localeBundle != null)
                return localeBundle;

            localeBundle =
                ResourceBundle.getBundle(resourceName(), locale,
                                         getClass().getClassLoader());
            // A failed load throws before this step, so only bundles that loaded successfully are
            // cached.
            localeBundles.put(locale, localeBundle);
            return localeBundle;
        }
        catch (MissingResourceException r) {
            throw r;
        }
    }
}
