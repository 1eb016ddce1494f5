package com.seltatro.util;

import java.util.ResourceBundle;

/**
 * Acts as a centralized repository for reading properties files.
 */
public final class ResMgr
{
	// private static constants and vars
		private static ResourceBundle rb__ = FileHelper.getResourceBundleCommon();
	
	// public static methods
		/**
		 * Get the resource string for the resource with the passed name.
		 * @param key The name of the resource string to retreive
		 */
		public static String getRes(String key)
		{
			// The bundle is loaded once, when this class is initialized. ResourceBundle.getString
			// throws MissingResourceException for an unknown key.
			return rb__.getString(key);
		}
}
