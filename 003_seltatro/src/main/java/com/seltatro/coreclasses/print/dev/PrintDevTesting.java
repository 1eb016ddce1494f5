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

/**
 * For development Printabale parts and related info.
 */
public class PrintDevTesting implements Printable
{
	/**
	 * Title shared by the error and warning dialogs raised from this class.
	 */
	private static final String PRINT_DLG_TITLE = "Print Diagram";


	/** Implements Printable; reports the first 10 pages as existing without drawing anything. */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
		throws PrinterException
	{
		// Nothing is drawn, so pages 0 to 9 come out blank. Returning NO_SUCH_PAGE from index 10
		// on is what ends the job.
		if (pageIndex < 10)
		{
			return Printable.PAGE_EXISTS;
		}
		else
		{
			return Printable.NO_SUCH_PAGE;
		}
	}


	/** Run the java print dialog. */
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
				// Any PrinterException here is shown to the user rather than thrown.
				job.print();
			}

			catch (PrinterException ex)
			{
				/* The job did not successfully complete */
				GuiMessageHelper.showInputErrMsg(null, PRINT_DLG_TITLE, ex.getMessage());
			}
		}
	}



	/**
	 * Get the list and details of PrintServices.
	 * @return  PrintService[] - an array of PrintServices
	 */
	public PrintService[] getServices(boolean listThem)
	{
		//look up the print services
		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPrintable(this);
		// May be an empty array when no printer is installed; then nothing is logged and the empty
		// array is returned.
		PrintService[] services = PrinterJob.lookupPrintServices();
		//loop through each service for details
		for (int i = 0; i < services.length; i++)
		{
			PrintService service = services[i];

			// listThem only turns on logging; the returned array is the same either way.
			if (listThem)
			{
				LogUtil.logMsg("PrnDiagramPan.srv:  ========  " + service.getName());

				//query some details
				queryOrientation(service);
				queryMediaPrintableArea(service);
				queryPrintableAreaByMedia(service);

				PrintServiceAttributeSet attrs = service.getAttributes();
				attrs.toArray();
			}
		}
		return services;
	}


	/**
	 * Use the passed Graphics object of the printer job to translate to the pageFormat.
	 */
	private void translateGraphics(Graphics g, PageFormat pf)
	{
		Graphics2D g2d = (Graphics2D)g;
		// After this, drawing at (0, 0) lands on the top-left corner of the page's printable area,
		// not of the paper.
		g2d.translate(pf.getImageableX(), pf.getImageableY());

	} //translateGraphics


	/** Shows an error message. */
	private void showErrMsg()
	{
		GuiMessageHelper.showWarningMsg(null, PRINT_DLG_TITLE, "Please open and select the diagram you wish you print.");

	} //showErrMsg


	/** List orientation options. */
	private void queryOrientation(PrintService service)
	{
		//test supported orientation values
		Object supportedAttrValues = service.getSupportedAttributeValues(OrientationRequested.class, null, null);
		OrientationRequested[] orientationsRequested = (OrientationRequested[])supportedAttrValues;
		// Logs one line for each orientation the service supports.
		for (int i=0; i < orientationsRequested.length; i++)
		{
			OrientationRequested orientationRequested = orientationsRequested[i];
			LogUtil.logMsg("supports.orientation.toStr: " + orientationRequested.toString());
		}

	} //queryOrientation


	/** Logs the class of the supported media printable area values. */
	private void queryMediaPrintableArea(PrintService service)
	{
		//test supported media printable area values
		Object supportedAttrValues4Type = service.getSupportedAttributeValues(MediaPrintableArea.class, null, null);
		// Null means the service does not support this attribute category, so only "NULL" is
		// logged.
		if (supportedAttrValues4Type != null)
		{
			LogUtil.logMsg("MediaPrintableArea.class: " + supportedAttrValues4Type.getClass());
			MediaPrintableArea[] medias = (MediaPrintableArea[])supportedAttrValues4Type;
			int i = MediaPrintableArea.INCH;
		}
		else
			LogUtil.logMsg("MediaPrintableArea.class: " + "NULL");

	} //queryMediaPrintableArea


	/** Logs the first printable area supported for 5x7 media. */
	private void queryPrintableAreaByMedia(PrintService service)
	{
		// Asks for printable areas given 5x7 media, so the result applies to that paper size only.
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(MediaSizeName.NA_5X7);

		//test supported media printable area values
		Object supportedAttrValues4Media = service.getSupportedAttributeValues(MediaPrintableArea.class, null, aset);
		if (supportedAttrValues4Media != null)
		{
			MediaPrintableArea[] p = (MediaPrintableArea[])supportedAttrValues4Media;
			// Only the first printable area reported for that media is logged.
			MediaPrintableArea media = p[0];
			// All four values are logged in inches.
			int unit = MediaPrintableArea.INCH;
			LogUtil.logMsg("MediaPrintableArea.nm: " + media.getName());
			LogUtil.logMsg("MediaPrintableArea(X, Y, width, height): " + media.getX(unit) + ", " + media.getY(unit) + ", " + media.getWidth(unit) + ", " + media.getHeight(unit));
		}
		else
			LogUtil.logMsg("MediaPrintableArea: " + "NULL");

	} //queryPrintableAreaByMedia


} //class PrintDevTesting
