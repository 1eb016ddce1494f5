package com.seltatro.sketch.xml.svg.common;

import com.seltatro.coreclasses.help.StrHelper;

import java.awt.Color;

public class SvgUtil {
	public static String getStrokeColorStr(Color color) {
		StringBuilder sb = new StringBuilder(SvgNmConst.STROKE_RGB_STR);
		sb.append(StrHelper.getRgbCsv(color));
		sb.append(";");
		return sb.toString();
	}
	
	/**
	 * Builds the SVG fill style for the color; black yields an empty string.
	 */
	public static String getFillStr(Color color){
		if(color.equals(Color.BLACK)){
			return "";
		}
		StringBuilder sb = new StringBuilder(SvgNmConst.FILL_RGB_STR);
		sb.append(StrHelper.getRgbCsv(color));
		sb.append(";");
		return sb.toString();
	}
}
