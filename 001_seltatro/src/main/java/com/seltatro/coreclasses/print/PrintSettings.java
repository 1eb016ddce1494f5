/*
 * Holds the page orientation, target print service and media chosen for one print, and copies the
 * first two onto a PrinterJob. applyToJob sets the stored orientation on a PageFormat obtained
 * from the job, then assigns the stored service to the job, logging rather than throwing if the
 * job refuses it.
 */
package com.seltatro.coreclasses.print;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.LogUtil;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

public class PrintSettings
{
	/**
	 * Expected to be a PageFormat orientation constant, since applyToJob passes it to
	 * PageFormat.setOrientation, which rejects any other value with an IllegalArgumentException.
	 */
	private int orientationId_;
	private PageMedia pageMedia_;
	private PrintService printService_;

	public PrintSettings(int orientationId, PrintService printService, PageMedia pageMedia)
	{
		orientationId_ = orientationId;
		printService_ = printService;
		pageMedia_ = pageMedia;
	}

	/**
	 * A failure from setPrintService is caught and logged, so callers never see an exception from
	 * this method.
	 */
	public void applyToJob(PrinterJob job)
	{
		PageFormat pageFormat = job.getPageFormat(null);
		pageFormat.setOrientation(orientationId_);

		try
		{
			job.setPrintService(printService_);
		}
		catch (Exception e)
		{
			// The name goes through the null-safe helper so the log line can still be built when
			// the service reports no name.
			String serviceNm = StrHelper.getNullSafeString(printService_.getName());
			LogUtil.logErr("PrintSettings apply err: " + e.getMessage() + ", using PrintService: " + serviceNm);
		}
	}

	// Accessors:  //
	public int getOrientationId()
	{
		return orientationId_;
	}

	public PrintService getPrintService()
	{
		return printService_;
	}

	public PageMedia getPageMedia()
	{
		return pageMedia_;
	}

	/**
	 * Builds a multi-line dump of the paper's full size and imageable area in Paper's units of
	 * 1/72 inch; the last line has no trailing newline.
	 */
	public String getPaperToString(Paper paper)
	{
		String description;
		description = "PrintFacade.pageFormat.paper:" + " \n";

		description += "width: " + paper.getWidth() + "\n";
		description += "height: " + paper.getHeight() + "\n";
		description += "imageableX: " + paper.getImageableX() + "\n";
		description += "imageableY: " + paper.getImageableY() + "\n";
		description += "imageableW: " + paper.getImageableWidth() + "\n";
		description += "imageableH: " + paper.getImageableHeight();

		return description;
	}
}
