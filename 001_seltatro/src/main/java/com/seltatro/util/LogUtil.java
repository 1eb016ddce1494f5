package com.seltatro.util;

import java.io.PrintWriter;

/**
 * Static logging helpers whose output depends on the compile-time RUN_MODE and on the writer held
 * by OutputMgr.
 */
public final class LogUtil
{
	// public static constants
		public static int TESTING_ID = 0;
		/**
		 * These two ids are public and not final, so any class can reassign them and change what
		 * isTestMode reports.
		 */
		public static int PRODUCTION_ID = 1;

	// private static members
		/** should change this value when publishing a build to the general public */ 
		private static final int RUN_MODE = PRODUCTION_ID;
	
	// public methods
		/** Determine whether the application runs in test mode, based on
		 * the value of the RUN_MODE member.
		 * @return boolean isTestMode 
		 */
		public static boolean isTestMode()
		{
			// determine run mode
			boolean isTestMode = RUN_MODE == TESTING_ID;
			
			// exit
			return isTestMode;
		}
	
		/** Log a non-error message to the console/standard output and to the
		 * custom message output file (if applicable). Only done in test mode.
		 * @param msg Informational non-error message to output 
		 */
		public static void logMsg(String msg)
		{
			// determine run mode
			if (isTestMode())
			{
				// non-error message - only logged in test mode
				System.out.println(msg);
				// The message goes to standard output and to the OutputMgr writer, if one is set,
				// so in production mode neither receives it.
				log(msg);
			}
		}
		
		/** Log an error message. This message WILL
		 * be written to the log file (if applicable)
		 * @param msg The error message to log
		 */
		public static void logErr(String msg)
		{
			// this gets logged regardless of testing/production state
			System.out.println(msg);			
			// Unlike logMsg, this runs in both modes, so errors are never suppressed by RUN_MODE.
			log(msg);
		}
		
		/** Print the stack trace for this exception to the console and custom
		 * error/message output file.
		 * @param ex The exception to output
		 */
		public static void printStackTrace(Exception ex)
		{
			// this gets logged regardless of testing/production state
			ex.printStackTrace();
			// The writer can be null until someone calls OutputMgr.setWriter, so the trace may go
			// only to standard error.
			PrintWriter writer = OutputMgr.getInstance().getWriter();
			if (writer != null)
			{
				ex.printStackTrace(writer);
			}
		}
		
	// private methods
		/** Log an error message. This message will always
		 * be written to the log file (if applicable)
		 * @param msg The error message to log
		 */
		private static void log(String msg)
		{
			// Convenience method for methods with this class
			// to access the OutputMgr. External classes
			// should access OutputMgr directly.
			OutputMgr.getInstance().log(msg);
		}
}
