/*
 * Declares one method that returns a map of values for a context object.
 */
package com.ralnoro.entities.edit.models.providers;

import java.util.Map;

public interface DynamicValuesProviderInterface {
	
	public Map getMapOfValues(Object context);

}
