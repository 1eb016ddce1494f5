/*
 * Holds the outcome of one SQL command: the pass flag, the result matrix and whether the result
 * set was null, all fixed at construction. The command index, the command text and the elapsed
 * time are set afterwards through setters. The ITestResult methods delegate to a DataEntryResult
 * that the constructor builds from the pass flag and a fixed title passed twice. That title is
 * TITLE_SUCCESS or TITLE_FAIL, so getSummary and getDetail return it until setSummary or setDetail
 * replaces it.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

public final class DbDataResult implements ITestResult
{
		private final ITestResult basicResult_;
		/**
		 * Stored by reference, so getData hands callers the same array the constructor received.
		 */
		private final Object[][] data_;
		private boolean hadNullResultSet_ = false;
		/**
		 * Stays 0 until setCmdIndex is called.
		 */
		private int cmdIndex = 0;
		/**
		 * Empty until setCmdText is called.
		 */
		private String cmdText = "";
		/**
		 * Stays 0 until setElapsedMilliSec is called.
		 */
		private long elapsedMilliSec = 0;

		public static final String TITLE_FAIL = "SQL Command Failed";
		public static final String TITLE_SUCCESS = "SQL Command Succeeded";

		public DbDataResult(boolean passed, Object[][] data,
				boolean hadNullResultSet)
		{
				data_ = data;
				// The title is worked out before the delegate exists, but getAutoTitle reads only
				// static constants, so this order is fine.
				String autoTitle = getAutoTitle(passed);
				basicResult_ = new DataEntryResult(
								passed, autoTitle, autoTitle);
				hadNullResultSet_ = hadNullResultSet;
		}

		public Object[][] getData()
		{
				return data_;
		}

		public boolean getHadNullResultSet()
		{
				return hadNullResultSet_;
		}

		public void setCmdIndex(int cmdIndex)
		{
				this.cmdIndex = cmdIndex;
		}

		public int getCmdIndex()
		{
				return cmdIndex;
		}

		public String getCmdText()
		{
				return cmdText;
		}

		public void setCmdText(String cmdText)
		{
				this.cmdText = cmdText;
		}

		public long getElapsedMilliSec()
		{
				return elapsedMilliSec;
		}

		public void setElapsedMilliSec(long elapsedMilliSec)
		{
				this.elapsedMilliSec = elapsedMilliSec;
		}

//------------------------------------------------------------------------------
//  ITestResult Members
//------------------------------------------------------------------------------

		public String getDetail()
		{
				return basicResult_.getDetail();
		}

		public boolean getPassed()
		{
				return basicResult_.getPassed();
		}

		public String getSummary()
		{
				return basicResult_.getSummary();
		}

		/**
		 * Replaces the automatic title held by the wrapped result.
		 */
		public void setSummary(String summary)
		{
				basicResult_.setSummary(summary);
		}

		public void setDetail(String detail)
		{
				basicResult_.setDetail(detail);
		}

		public String toString()
		{
				return basicResult_.toString();
		}

//------------------------------------------------------------------------------
//  Other
//------------------------------------------------------------------------------

		private String getAutoTitle(boolean passed)
		{
				if(passed)
				{
						return TITLE_SUCCESS;
				}
				return TITLE_FAIL;
		}
}
