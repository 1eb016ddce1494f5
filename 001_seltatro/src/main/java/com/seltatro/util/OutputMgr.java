package com.seltatro.util;

import java.io.PrintWriter;

/** Allows handling of message/error output.
 * This is a singleton class.
 */
public class OutputMgr
{
	/**
	 * The instance is created eagerly when the class loads, so getInstance never returns null.
	 */
	private static OutputMgr instance__ = new OutputMgr();
	
	/** Custom file writer. By default there is not file writer. 
	 */
	private PrintWriter writer_ = null;
	
	// private constructor - can not be instantiated
	private OutputMgr()
	{}
	
	/** Returns the instance of the output manager
	 * @return instance of the output mgr
	 */
	public static OutputMgr getInstance()
	{
		return instance__;
	}
	
	/**
	 * Set the writer instance to which informational/error messages are
	 * written. If no writer is set, no file output will occur.
	 * @param writer Instance of the writer to be used.
	 */
	public void setWriter(PrintWriter writer)
	{
		// Passing null turns off file output. Any earlier writer is not closed here.
		writer_ = writer;
	}
	
	/**
	 * Get the writer instance currently set and in use by this file. If
	 * no write is in use, null will be returned.
	 * @return Instance of the writer in use.
	 */
	public PrintWriter getWriter()
	{
		return writer_;
	}
	
	/** Write an informational/error message to the report file. If no writer
	 * is set, nothing will occur.
	 * @param msg
	 */
	public void log(String msg)
	{
		// Each line is flushed right away, so messages written before a crash stay in the file.
		if (writer_ != null)
		{
			// write the informational message
			writer_.println(msg);
			
			// flush the buffer
			writer_.flush();
		}
	}
	
}
