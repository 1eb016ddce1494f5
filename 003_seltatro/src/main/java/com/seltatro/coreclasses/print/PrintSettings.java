package com.seltatro.coreclasses.print;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.LogUtil;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * Holds the orientation, media and service chosen for printing; applyToJob uses only the
 * orientation and the service.
 */
public class PrintSettings
{
	private int orientationId_;
	private PageMedia pageMedia_;
	private PrintService printService_;


	public PrintSettings(int newOrientationId, PrintService newPrintService, PageMedia newMedia)
	{
		orientationId_ = newOrientationId;
		printService_ = newPrintService;
		pageMedia_ = newMedia;
	}


	/**
	 * Applies the settings to a job.
	 * @param job  PrinterJob - the job to apply settings
	 */
	public void applyToJob(PrinterJob job)
	{
		//get pageFormat for orientation
		PageFormat pageFormat = job.getPageFormat(null);
		// PageFormat accepts only PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE here; any other id
		// throws IllegalArgumentException.
		pageFormat.setOrientation(orientationId_);

		//add printService
		try
		{
			// If the job rejects the service, the failure is only logged and the job keeps
			// whatever service it already had.
			job.setPrintService(printService_);
		}
		catch(Exception e)
		{
			// The service name goes into the log so the rejected service can be identified.
			String serviceNm = StrHelper.getNullSafeString(printService_.getName());
			LogUtil.logErr("PrintSettings apply err: " + e.getMessage() + ", using PrintService: " + serviceNm);
		}
	}


	/** @return int orientation id. */
	public int getOrientationId()
	{
		return orientationId_;

	} //getOrientationId


	/** @return PrintService object. */
	public PrintService getPrintService()
	{
		return printService_;

	} //getPrintService


	/** @return PageMedia object. */
	public PageMedia getPageMedia()
	{
		return pageMedia_;

	} //getPageMedia


	/** Returns a print string of the paper values. */
	public String getPaperToString(Paper paper)
	{
		return "PrintFacade.pageFormat.paper: " +
				"\nwidth: " + paper.getWidth() +
				"\nheight: " + paper.getHeight() +
				"\nimageableX: " + paper.getImageableX() +
				"\nimageableY: " + paper.getImageableY() +
				"\nimageableW: " + paper.getImageableWidth() +
				"\nimageableH: " + paper.getImageableHeight();

	} //getPaperToString

} //class PrintSettings
