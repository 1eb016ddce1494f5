/*
 * Placeholder Printable that draws nothing and answers PAGE_EXISTS for every page index it is
 * asked about.
 */
package com.seltatro.coreclasses.print.dev;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class SamplePrintable implements Printable
{
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	throws PrinterException
	{
		return PAGE_EXISTS;
	}
}
