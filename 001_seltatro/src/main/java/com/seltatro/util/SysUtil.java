package com.seltatro.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Contains utility methods and system property access.
 */
public class SysUtil
{
	//////////////////////////////////////////////////////////
	// private members
	//////////////////////////////////////////////////////////
		/** java version (from getProperty method)*/
		private String jreStr_ = "unknown";
		/** operating system name */
		private String osNmStr_ = "unknown";
		/** operating system version */
		private String osVerStr_ = "unknown";
		private boolean isJre4Up_ = false;
		private boolean isJre5Up_ = false;
		private boolean isJre6Up_ = false;
		private boolean isJre7Up_ = false;
		/** true if the os name is Windows XP */
		private boolean isWinXp_= false;
	
	//////////////////////////////////////////////////////////
	// public methods
	//////////////////////////////////////////////////////////	
		/** Default constructor - Instantiate an instance of this system
		 * property access/information class.
		 */
		public SysUtil()
		{
			// fetchValues must run first, because parsing reads the strings it fills in.
			fetchValues();
			parseValueDisp();
		}
	
		/**
		 * Read the system properties for use in the application.
		 */
		private void fetchValues()
		{
			try
			{
				// If a property is undefined, getProperty returns null and the later split or
				// equalsIgnoreCase call would throw.
				jreStr_ = System.getProperty("java.version");
				osNmStr_ = System.getProperty("os.name");
				osVerStr_ = System.getProperty("os.version");
			}
			catch (Exception e)
			{
				LogUtil.logErr(e.getMessage());
			}
		}		
		
		/**
		 * Break out the values for easy retrieval.
		 */
		private void parseValueDisp()
		{
			// java version
			parseJre();
			
			// OS version
			parseOsVersion();
		}
		
		/**
		 * Parse out the jre version into the fields this class holds.
		 */
		private void parseJre()
		{
			// java.version is either "1.x...", where the second part is the major number, or
			// starts with the major number itself (e.g. "11.0.2" or "17").
			String[] items = jreStr_.split("\\.");
			
			// jre number in format '1.x.x_x' (items[1] = major number)
			// or 'x...' (items[0] = major number)
			if (items.length >= 1)
			{

						// The values 4 and above set flags, and each one also sets all the
						// lower flags. Any other value leaves every flag false.
						String itemMed = (items.length >= 2 && items[0].equals("1")) ? items[1] : items[0];
						String digits = itemMed.replaceAll("\\D.*", "");
						
						// Jre 4
						if (itemMed.equalsIgnoreCase("4"))
						{
							isJre4Up_ = true;
						}
						// Jre 5
						if (itemMed.equalsIgnoreCase("5"))
						{
							isJre5Up_ = true;
							isJre4Up_ = true;
						}
						// Jre 6
						if (itemMed.equalsIgnoreCase("6"))
						{
							isJre6Up_ = true;
							isJre5Up_ = true;
							isJre4Up_ = true;
						}
						// Jre 7
						if (itemMed.equalsIgnoreCase("7"))
						{
							isJre7Up_ = true;
							isJre6Up_ = true;
							isJre5Up_ = true;
							isJre4Up_ = true;
						}
						// Jre 8 and later
						if (digits.length() > 1 || digits.compareTo("8") >= 0)
						{
							isJre7Up_ = true;
							isJre6Up_ = true;
							isJre5Up_ = true;
							isJre4Up_ = true;
						}
				}
		}
		
		/**
		 * Parse out the operating system version into fields that this class holds
		 */
		private void parseOsVersion()
		{
			// This is an exact, case-insensitive match on os.name, so other Windows names give
			// false.
			isWinXp_ = osNmStr_.equalsIgnoreCase("Windows XP");
		}
		
		/**
		 * Open the purchase page in a browser window
		 */
		public static void openPurchasePage(String urlStr) throws Exception
		{
			// Desktop.getDesktop throws UnsupportedOperationException where desktop support is
			// absent, and new URI throws on a malformed string.
			Desktop.getDesktop().browse(new URI(urlStr));
		}
		
		//////////////////////////////////////////////////////////
		// properties
		//////////////////////////////////////////////////////////
		
			/**
			 *  Is java version 7 or higher?
			 * @return true if java version is 7 or higher
			 */
			public boolean getIsJre7Up()
			{
				return isJre7Up_;
			}
			
			/**
			 *  Is java version 6 or higher?
			 * @return true if java version is 6 or higher
			 */
			public boolean getIsJre6Up()
			{
				return isJre6Up_;
			}
			
			/**
			 * Is java version 5 or higher?
			 * @return true if java version is 5 or higher
			 */
			public boolean getIsJre5Up()
			{
				return isJre5Up_;
			}
			
			/**
			 * Is java version 4 or higher?
			 * @return true if java version is 4 or higher
			 */
			public boolean getIsJre4Up()
			{
				return isJre4Up_;
			}
			
			/**
			 * Is the version of windows windows xp?
			 * @return True if the OS version is windows <i>XP</i>
			 */
			public boolean getIsWinXp()
			{
				return isWinXp_;
			}
			
			/**
			 * The java version number as a String
			 * @return String format of the Java verion #
			 */
			public String getJreStr()
			{
				return jreStr_;
			}
			
			/**
			 * The operating system name as a string
			 * @return Operating system name
			 */
			public String getOsNameStr()
			{
				return osNmStr_;
			}	
			
			/** 
			 * The operating system version as a string
			 * @return Operating system version
			 */
			public String getOsVersionStr()
			{
				return osVerStr_;
			}

		//////////////////////////////////////////////
		// Object Overrides 
		//////////////////////////////////////////////
		/** Return a textual representation of the objects state.
		 * @return String representation of this class
		 */
		@Override
		public String toString()
		{
			// The JRE 7 flag and the OS version are not included in this output.
			String narrative = "SysUtil: " 
				+ "Jre: " + getJreStr()
				+ ", OsNm: " + getOsNameStr()
				+ "\nJre4: " + getIsJre4Up()
				+ ", Jre5: " + getIsJre5Up()
				+ ", Jre6: " + getIsJre6Up()
				+ "\nWinXP: " + getIsWinXp();
			return narrative;
		}
	
}
