package com.seltatro.sketch.core;

import com.seltatro.coreclasses.display.StandardFontTheme;

import java.awt.Font;

/**
 * Fonts of the sample diagrams: the standard plain diagram font at sizes 9 and 7.
 */
public final class TestData {

	private TestData() {
	}

	public static Font getFont9() {
		return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.PLAIN, 9);
	}

	public static Font getFont7() {
		return new Font(StandardFontTheme.FONT_NAME_DEFAULT, Font.PLAIN, 7);
	}
}
