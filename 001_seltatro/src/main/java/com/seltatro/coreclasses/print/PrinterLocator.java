/*
 * Lazily created singleton that lists the print services available to Java printing. getPrinters
 * looks them up through PrinterJob and copies the array into a new modifiable list, so callers can
 * change the list without touching the looked-up array.
 */
package com.seltatro.coreclasses.print;

import com.seltatro.coreclasses.print.dev.SamplePrintable;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.PrintService;

public class PrinterLocator
{
	private static PrinterLocator instance__ = null;
	private static SamplePrintable printable__ = new SamplePrintable();

	private PrinterLocator()
	{}

	//~ Public Methods: ------------------------------------
	public static PrinterLocator getInstance()
	{
		checkCreated();
		return instance__;
	}

	public List<PrintService> getPrinters()
	{
		PrintService[] services = lookupPrintServices();
		List<PrintService> printers = new ArrayList<PrintService>();
		printers.addAll(Arrays.asList(services));
		return printers;
	}

	//~ Private Methods: ------------------------------------
	private PrintService[] lookupPrintServices()
	{
		// A printer job is created and given the shared placeholder printable before the static
		// PrinterJob.lookupPrintServices call runs.
		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setPrintable(printable__);
		return PrinterJob.lookupPrintServices();
	}

	private static void checkCreated()
	{
		if(instance__ == null)
			instance__ = new PrinterLocator();
	}

}
