/*
 * Holds SVG element, attribute and style names and values shared by the builders. Combined strings
 * such as STROKE_RGB_STR evaluate to "stroke:rgb", to which callers append an RGB list and a
 * semicolon.
 */
package com.seltatro.sketch.xml.svg.common;

public class SvgNmConst {
	public static final String
		SVG_ELM_NM = "svg",
		XMLNS_NM = "xmlns",
		XMLNS_VALUE = "http://www.w3.org/2000/svg",
		VERSION_NM = "version",
		VERSION_VALUE = "1.1",
		XML_NS = "xmlns",
		XLINK_NM = "xlink",
		XLINK_VALUE = "http://www.w3.org/1999/xlink",
		
		DEFS_NM = "defs",
		HREF_NM = "href",
		STYLE_NM = "style",
		USE_NM = "use",
		HEIGHT_NM = "height",
		WIDTH_NM = "width",
		PATH_NM = "path",
		
		STROKE_STR = "stroke",
		COLOR_STR = "color",
		FILL_STR = "fill",
		
		RGB_STR = "rgb",
		NONE_STR = "none",
		
		STROKE_RGB_STR = STROKE_STR + ":" + "rgb",
		COLOR_RGB_STR = COLOR_STR + ":" + "rgb",
		FILL_RGB_STR = FILL_STR + ":" + "rgb",
		FILL_NONE_STR = FILL_STR + ":" + "none",
		DASH_ARRAY_NM = "stroke-dasharray",
		DASH_ARRAY_VALUE_STR = "3, 2",
		BOLD_STYLE_STR = "font-weight:bold;";
	
	/**
	 * Scales the minimum padded diagram height: 547 * 0.64 = 350.08, which is truncated to 350.
	 */
	public static final double SVG_SCALE_FACTOR = 0.64;
}
