package com.seltatro.constants;

/**
 * Commonly used numbers. For more details see Common constants.
 *
 */
public final class Numbers {

	//
	// Limits and Boundaries
	//
	
	public static final double BOUNDS = 0.001;

	//
	// Visual Dimensions 	
	//

	/** Line height - value measured for jtable's or jlist's height in pixels */
	public static final int LINE_HEIGHT_PIXELS = 27;
	
	/** font of 16 bold has header height jtable's or jlist's height in pixels */
	public static final int TEXT_HEIGHT_PIXELS = 16;

	/** Line height - (when menu bar is also showing TODO - add pixel height (make jmenu height * 2) 
	 * to LINE_HEIGHT_PIXELS) */
	public static final int LINE_HEIGHT_PIXELS_DEFAULT= 24;
	
	//
	// Application Settings
	//
	
	/** Expected default font size for the application */
	public static final int FONT_SZ_EXPECTED = 11;


	/** Returns 0 to indicate an object is moving up */
	public static int getMoveUp() {
		// Up is 0 and down is 1; callers must compare against these getters, not assume a sign.
		return 0;
	}
	
	/** Returns 1 to indicate an object is moving down */
	public static int getMoveDown() {
		return 1;
	}
	
}
