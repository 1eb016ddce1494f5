package com.seltatro.dbwrenchgui;

/**
 * Menu texts shared by the popup actions of the editor and the results tables.
 */
public final class GuiConstants {

	/**
	 * These are used as action NAME values, so changing one changes the visible menu label.
	 */
	public static final String PASTE = "Paste";
	public static final String COPY_CELL = "Copy Cell";
	public static final String COPY_ROW = "Copy Row";
	public static final String COPY_COLUMN_NAME = "Copy Column Name";
	public static final String COPY_ALL_COLUMN_NAMES = "Copy All Column Names";

	private GuiConstants() {
	}
}
