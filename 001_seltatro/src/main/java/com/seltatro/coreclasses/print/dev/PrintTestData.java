/*
 * Fixed sample data for exercising the printing code: a landscape letter setup, a large blank
 * image, a four-page group of small images, and print settings bound to one of the machine's print
 * services. The page format and page group are rebuilt on each call, while the large image is
 * built once when the class loads.
 */
package com.seltatro.coreclasses.print.dev;

import com.seltatro.coreclasses.print.PageMedia;
import com.seltatro.coreclasses.print.PrintSettings;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.print.DiagramPage;
import com.seltatro.dbwrenchgui.print.PageGroup;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;

public class PrintTestData
{
	// Use This Class For Testing (Mock) Data Used In Printing:  //
	public static final int ORIENTATION = PageFormat.LANDSCAPE;
	public static final MediaSizeName MEDIA_SZ_NM = MediaSizeName.NA_LETTER;

	public static final BufferedImage img__ = GuiHelper.getBufferedImage(4000, 3000, false);

	public static PageFormat getPageFormat()
	{
		PageFormat format = new PageFormat();

		// orientation  //
		format.setOrientation(ORIENTATION);

		// paper  //
		Paper paper = new Paper();
		// Paper units are 1/72 inch, so this asks for an imageable area of about 27.8 by 34.7
		// inches (2000/72 by 2500/72) from the top-left corner.
		paper.setImageableArea(0, 0, 2000, 2500);
		format.setPaper(paper);

		return format;
	}

	public static PageGroup getPageGroup()
	{
		List<DiagramPage> pages = new ArrayList<DiagramPage>();

		pages.add(new DiagramPage(1, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(2, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(3, GuiHelper.getBufferedImage(500, 400, true)));
		pages.add(new DiagramPage(4, GuiHelper.getBufferedImage(500, 400, true)));

		return new PageGroup(pages, PrintTestData.getPageFormat());
	}

	public static BufferedImage getBufferedImg()
	{
		return img__;
	}

	public static PrintSettings getPrintSetting()
	{
		PrintDevTesting devTesting = new PrintDevTesting();
		boolean showServiceNms = false;
		// Services are looked up without logging; the fourth entry in lookup order becomes the
		// target printer.
		PrintService[] services = devTesting.getServices(showServiceNms);
		// print to HP_J4500  //
		PrintService HP_J4500 = services[3];

		// The media's own name doubles as its display name.
		PageMedia pageMedia = new PageMedia(MEDIA_SZ_NM, MEDIA_SZ_NM.getName());
		PrintSettings settings = new PrintSettings(ORIENTATION, HP_J4500, pageMedia);

		return settings;
	}
}
