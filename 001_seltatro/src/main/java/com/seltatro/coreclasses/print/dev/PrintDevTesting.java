/*
 * Scratch printing harness that is its own Printable and probes print services. PrintDisp shows
 * the print dialog and prints only if the user confirms, showing any PrinterException in an error
 * dialog. getServices looks up all services and, when asked, logs each one's name, supported
 * orientations and printable areas, both in general and for 5x7 media.
 */
package com.seltatro.coreclasses.print.dev;

import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.LogUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class PrintDevTesting implements Printable
{

	private static final String PRINT_DLG_TITLE = "Print Diagram";

	/**
	 * Draws nothing; indexes below 10 report PAGE_EXISTS, so a job prints ten blank pages (indexes
	 * 0 to 9) before NO_SUCH_PAGE at index 10 ends it.
	 */
	public int print(Graphics g, PageFormat pf, int page)
	throws PrinterException
	{
		if (page < 10)
		{
			return PAGE_EXISTS;
		}
		else
		{
			return NO_SUCH_PAGE;
		}
	}

	public void PrintDisp()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean ok = job.printDialog();

		if (ok)
		{
			try
			{
				job.print();
			}
			catch (PrinterException ex)
			{
				GuiMessageHelper.showInputErrMsg(null, PRINT_DLG_TITLE,  ex.getMessage() );
			}
		}
	}

	/**
	 * Returns the looked-up services in their lookup order whether or not listThem is set; the
	 * flag only switches the logging.
	 */
	public PrintService[] getServices(boolean listThem)
	{
		PrinterJob pj = PrinterJob.getPrinterJob();
		PrintService srv;
		pj.setPrintable(this);
		PrintService[] services = PrinterJob.lookupPrintServices();

		for (int i = 0; i < services.length; i++)
		{
			srv = services[i];

			if(listThem)
			{
				LogUtil.logMsg("PrnDiagramPan.srv:  ========  " + srv.getName());
				queryOrientation(srv);
				queryMediaPrintableArea(srv);
				queryPrintableAreaByMedia(srv);

				PrintServiceAttributeSet attrs = srv.getAttributes();
				attrs.toArray();
			}
		}

		return services;
	}

	private void translateGraphics(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D) g; //get 2D context

		// Shifts the origin to the imageable area's top-left corner so drawing at (0,0) lands
		// inside the printable margins.
		g2d.translate(pf.getImageableX(), pf.getImageableY());
	}

	private void showErrMsg()
	{
		String msg = "Please open and select the diagram you wish you print.";
		GuiMessageHelper.showWarningMsg(null, PRINT_DLG_TITLE, msg);
	}

	/**
	 * Logs each OrientationRequested value the service supports; passing no flavor and no
	 * attributes asks about the service in general.
	 */
	private void queryOrientation(PrintService service)
	{
		Object supportedAttrValues =
			service.getSupportedAttributeValues(
				OrientationRequested.class, null, null);

		// null when the service does not support orientation  //
		if (supportedAttrValues != null)
		{
			OrientationRequested[] orientationsRequested =
				(OrientationRequested[]) supportedAttrValues;

			for (int i = 0; i < orientationsRequested.length; i++)
			{
				OrientationRequested orientationRequested =
					orientationsRequested[i];

				LogUtil.logMsg("supports.orientation.toStr: " +
				                               orientationRequested.toString());
			}

		}

	}

	/**
	 * Logs only the runtime class of the supported MediaPrintableArea values, or NULL when the
	 * service reports none; the areas themselves are not logged.
	 */
	private void queryMediaPrintableArea(PrintService service)
	{
		Object supportedAttrValues =
			service.getSupportedAttributeValues(
				MediaPrintableArea.class, null, null);
		String areaStr;
		int unit = 0;

		if (supportedAttrValues != null)
		{
			areaStr =  "MediaPrintableArea.class: " +
			           supportedAttrValues.getClass();
			LogUtil.logMsg( areaStr);
			MediaPrintableArea[] areas =
				(MediaPrintableArea[]) supportedAttrValues;
			// units are in inches  //
			unit = MediaPrintableArea.INCH;


		}
		else
		{
			areaStr =  "MediaPrintableArea.class: " + "NULL";
			LogUtil.logMsg( areaStr);
		}
	}

	/**
	 * Asks which printable areas the service allows when the media is 5x7 inch, and logs the first
	 * one's name and its X, Y, width and height in inches.
	 */
	private void queryPrintableAreaByMedia(PrintService service)
	{
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(MediaSizeName.NA_5X7);
		Object supportedAttrValues =
			service.getSupportedAttributeValues(
				MediaPrintableArea.class, null, aset);

		if (supportedAttrValues != null)
		{
			MediaPrintableArea[] areas =
				(MediaPrintableArea[]) supportedAttrValues;
			MediaPrintableArea area = areas[0];
			// units are in inches
			int unit = MediaPrintableArea.INCH;

			LogUtil.logMsg("MediaPrintableArea.nm: " +
			                               area.getName());
			LogUtil.logMsg("MediaPrintableArea(X, Y, width, height): " +
			                               area.getX(unit) + ", " + area.getY(unit) + ", " +
			                               area.getWidth(unit) + ", " + area.getHeight(unit));
		}
		else
		{
			LogUtil.logMsg("MediaPrintableArea: " + "NULL");
		}
	}

}
