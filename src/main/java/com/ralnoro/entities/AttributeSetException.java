package com.ralnoro.entities;

import com.ralnoro.text.LocalizableException;

/**
 * Thrown when an attribute of an entity can't be set: the attribute can't
 * be modified, or the value is not valid for the attribute's type.
 */
public class AttributeSetException extends LocalizableException {

    public AttributeSetException() {
        super();
    }

    public AttributeSetException(String message) {
        super(message);
    }
}
