package com.ralnoro.entities;

import java.util.Date;

/**
 * The Date that entities hold as the value of a DATE attribute.
 */
public class EntityDate extends Date {

    public EntityDate(long date) {
        super(date);
    }
}
