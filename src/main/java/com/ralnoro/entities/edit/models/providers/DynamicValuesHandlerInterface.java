/*
 * Declares a handler that builds a dynamic values provider from a DOM node; the string constants
 * are fixed key names shared with implementations.
 */
package com.ralnoro.entities.edit.models.providers;

import org.w3c.dom.Node;

public interface DynamicValuesHandlerInterface {
	
	public static final String INFORMATION_MAP_QUERY = "InformationMapQuery";
	public static final String LOCATION = "location";
	public static final String VALUE_DATAITEM_ID = "valueDataItemId";
	public static final String SORT = "sort";
	
	public DynamicValuesProviderInterface handleDynamicValues(Node node);

}
