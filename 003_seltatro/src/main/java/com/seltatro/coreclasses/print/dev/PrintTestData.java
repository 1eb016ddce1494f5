/*
 * Supplies fixed sample print inputs: a landscape page format, a four-page group built on it, and
 * one large image. The constants and image are made once at class load, while the format and group
 * are built new on each call.
 */
package com.seltatro.coreclasses.print.dev;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.DiagramPage;
import com.seltatro.dbwrenchgui.print.PageGroup;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.MediaSizeName;

/**
 * Provides test data for the print package.
 */
public class PrintTestData
{
	public static final int ORIENTATION = PageFormat.LANDSCAPE;
	public static final MediaSizeName MEDIA_SZ_NM = MediaSizeName.NA_LETTER;
	/**
	 * Created once when the class loads and returned by getBufferedImg, so every caller shares
	 * this same 4000 by 3000 image.
	 */
	public static final BufferedImage img__ = GuiHelper.getBufferedImage(4000, 3000, false);


	/** Returns default pageFormat. */
	public static PageFormat getPageFormat()
	{
		PageFormat format = new PageFormat();
		format.setOrientation(ORIENTATION);
		Paper paper = new Paper();
		// Only the imageable area is set, at the origin and 2000 by 2500; the paper keeps its
		// default size.
		paper.setImageableArea(0, 0, 2000, 2500);
		format.setPaper(paper);
		return format;

	} //getPageFormat


	/** Returns sample pagegroup. */
	public static PageGroup getPageGroup()
	{
		List<DiagramPage> pages = new ArrayList<DiagramPage>();
		pages.add(new DiagramPage(1, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(2, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(3, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(4, GuiHelper.getBufferedImage(500, 400, true)));
		return new PageGroup(pages, getPageFormat());

	} //getPageGroup


	/** Returns big image data. */
	public static BufferedImage getBufferedImg()
	{
		return img__;

	} //getBufferedImg


} //class PrintTestData
