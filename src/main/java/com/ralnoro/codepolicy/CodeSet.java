package com.ralnoro.codepolicy;

/**
 * Marks a package with the name of the code set it belongs to.
 */
public @interface CodeSet {
    String value();
}
