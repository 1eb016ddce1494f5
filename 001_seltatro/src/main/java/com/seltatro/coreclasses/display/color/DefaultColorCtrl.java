package com.seltatro.coreclasses.display.color;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The DefaultColorCtrl singleton class manages default colors for all the classes in the system.
 */
public class DefaultColorCtrl {

	// *************     INSTANCE VARIABLES     ***************
	private static DefaultColorCtrl instance__ = new DefaultColorCtrl();
	/**
	 * Keyed by the class name string, so two Class objects with the same name from different
	 * loaders share one entry.
	 */
	private Map defaultColors = new HashMap();

	private DefaultColorCtrl() {
	}

	// *************     PUBLIC METHODS     ***************
	/**
	 * Returns the singleton instance.
	 */
	public static DefaultColorCtrl getInstance() {
		return instance__;
	}

	/**
	 * Returns the default color for the specified class.
	 * @param clazz
	 * @param backupColor	the color that will be returned if there is no instance found
	 * @return a color
	 */
	public Color getDefaultColorSafe(Class clazz, Color backupColor) {
		String key = clazz.getName();
		// containsKey is checked rather than testing get() for null, so a color registered
		// explicitly as null is returned as null instead of the backup.
		if (defaultColors.containsKey(key)) {
			return (Color) defaultColors.get(key);
		} else {
			return backupColor;
		}		
	}
	

	/**
	 * Maintains an internal map of default colors for all the instances within the system.
	 * @param clazz		The class that is getting associated with a color
	 * @param color		The color being associated
	 */
	public void putDefaultColor(Class clazz, Color color) {
		// A later call for the same class replaces the earlier color.
		defaultColors.put(clazz.getName(), color);
	}
}
