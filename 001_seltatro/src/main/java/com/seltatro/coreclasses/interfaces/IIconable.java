/*
 * Supplies the URL from which an icon for the object can be loaded.
 */
package com.seltatro.coreclasses.interfaces;

import java.net.URL;

public interface IIconable
{
	URL getIconUrl();
}
