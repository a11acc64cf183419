package com.ralnoro.codepolicy;

/**
 * Marks a package, class or member with the scope in which it may be used.
 * Written bare for the default scope, or with a scope name such as "ALL".
 */
public @interface SASScope {
    String value() default "";
}
