/*
 * BeanInfo base class whose answers declare that there are no properties and no default property,
 * so subclasses have to list their properties explicitly.
 */
package com.ralnoro.entities;

import com.ralnoro.codepolicy.SASScope;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A generic BeanInfo class that requires that any sub classes be specifically
 * coded to provide the <code>getPropertyDescriptors()</code> method.  This will
 * ensure that the java.beans.Introspector need not do its default
 * introspection on the beans.
 */
@SASScope
public class EntityBeanInfo extends SimpleBeanInfo {

    private static PropertyDescriptor[] NO_PROPERTY_DESCRIPTORS =
        new PropertyDescriptor[0];

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning an empty array, rather than SimpleBeanInfo's null, tells Introspector that
        // explicit information exists, so it reports no properties instead of deriving them by
        // reflection.
        return NO_PROPERTY_DESCRIPTORS;
    }

    @Override
    public int getDefaultPropertyIndex() {
        return -1;
    }
}
