package com.seltatro.coreclasses.system;

import java.awt.event.ActionEvent;

import org.apache.commons.lang3.SystemUtils;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: OsUtil
// Description: Provides OS specific helper methods such as getting masks or special key text.
/* ---------------------------------------------------- */
public class OsUtil	{
	/*******************************************************************************/
	/**
	 *  isMacOs		Return whether running system is a Mac OS
	 */
	public static boolean isMacOs()	{
		// SystemUtils fixes this flag once, from the os.name property, when its class loads, so
		// repeated calls give the same answer.
		return SystemUtils.IS_OS_MAC_OSX;
	}
	/*******************************************************************************/
	/**
	 * isLinuxOs										Return whether running OS is Linux
	 * @return boolean
	 */
	public static boolean isLinuxOs()	{
		return SystemUtils.IS_OS_LINUX;
	}
	/*******************************************************************************/
	/**
	 * isWindowsOs									Return whether running OS is Windows
	 * @return boolean
	 */
	public static boolean isWindowsOs() {
		return SystemUtils.IS_OS_WINDOWS;
	}

	/*******************************************************************************/
	/**
	 *  getAltMask		Return java event int mask used as the Alt modifier on current OS (Ctrl mask on Mac OS)
	 */
	public static int getAltMask() {
		// On Mac OS the Ctrl mask is returned where other systems use Alt, so callers get the
		// platform's usual modifier from one call.
		return isMacOs() ? ActionEvent.CTRL_MASK : ActionEvent.ALT_MASK;
	}

	/*******************************************************************************/
	/**
	 * getMainCommandButtonText						Return the text that will appear on a button to represent the main command button.
	 * @comment:
	 *     This will be 'Cmd' for Macintosh, 'Ctrl' otherwise. Useful for tooltips etc.
	 */
	public static String getMainCommandButtonText() {
		// Text only; this uses the same isMacOs test as getAltMask, but the two return different
		// things.
		return isMacOs() ? "Cmd" : "Ctrl";
	}

}
