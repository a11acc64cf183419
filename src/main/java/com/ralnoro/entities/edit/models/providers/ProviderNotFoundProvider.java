package com.ralnoro.entities.edit.models.providers;

import com.ralnoro.codepolicy.SASScope;

import java.util.HashMap;
import java.util.Map;

@SASScope
public class ProviderNotFoundProvider implements DynamicValuesProviderInterface {

	public ProviderNotFoundProvider() {

	}

	
	/*---------------------------------------------------------------------
	 * Returns new empty HashMap
	 *
	 * @param context object for reference only
	 * @return empty HashMap implementation of Map
	 *---------------------------------------------------------------------*/
	@Override
	public Map getMapOfValues(Object context) {
		return new HashMap();
	}
}
