/*
 * Contract for a named store of Identifiable items grouped under map names. Add, update and
 * duplicate-name checks report their outcome as ITestResult values, while lookups, counts and
 * listings take the map name to choose a group.
 */
package com.seltatro.coreclasses.interfaces;

import java.util.List;
import java.util.Set;

public interface Collector extends INamed
{
	/**
	 * Prefixes for the singular and plural display-name keys.
	 */
	public static final String DISPLAY_NAME_PATH = "display.name.";
	public static final String DISPLAY_PLURAL_PATH = "display.plural.";
	
	ITestResult add(Identifiable item);
	ITestResult updateItem(Identifiable oldItem, Identifiable newItem);
	void remove(String mapName, String name);
	void rename(Identifiable item, String name, String newName);	
	Identifiable get(String mapName, String name);
	int size(String mapName);
	List values(String mapName);
	Set getKeys(String mapName);
	boolean contains(String mapName, String name);
	String getMapName();
	String getDisplayName(String key);
	String getDisplayPlural(String key);
	ITestResult checkDuplicateName(String keyStr, String name);
}
