/*
 * A Printable that draws nothing and reports every page index as existing, whatever index is
 * asked.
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
		return Printable.PAGE_EXISTS;
	}
}
