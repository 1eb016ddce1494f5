package com.seltatro.coreclasses.auth.lic;

import com.seltatro.util.MathUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Singleton holding the install and release dates that the licensing code reads.
 */
public class AppInfo {

	// data/objects
	private Calendar installCalendar;
	
	/** For basic calculations using the releaseDate */
	private Calendar versionReleaseDate = new GregorianCalendar(2012, 11, 06);

	// singleton getter
	private static AppInfo instance = new AppInfo();		
	
	//
	// getters/setters
	//
	
	/** Singleton getter */
	public static AppInfo getInstance() { return instance; }

	/** Gets the install calendar */
	public Calendar getInstallCalendar() { return installCalendar; }
	
	/** Gets the release date */
	public Calendar getVersionReleaseDate() { 
		// Returns the stored Calendar object itself, so a caller that changes it also changes the
		// release date.
		return versionReleaseDate; 
	}

	/** Sets the release date. */
	public void setVersionReleaseDate(final Calendar versionReleaseDate) {
		// The Calendar is stored as passed, not copied, so later changes made by the caller show
		// up here.
		this.versionReleaseDate  = versionReleaseDate; 
	}
	
	/** Sets the install calendar - date software installed */
	public void setInstallCalendar(final Calendar installCalendar) {
		// Null puts getDaysInstalled back to returning -1.
		this.installCalendar = installCalendar;
	}
	
	/**
	 * Get number of days remaining either for a trial or an upgrade.
	 * 
	 * @param daysAllowed number of days allowed for the trial or upgrade
	 * @return number of days remaining for trial/upgrade
	 * @see getDaysInstalled()
	 * @see LicensePolicy
	 */	
	public int getDaysRemaining(int daysAllowed) {
		// get number of days installed
		int installDays = getDaysInstalled();	
		
		// days remaining
		int daysRemaining = daysAllowed - installDays;
		
		// With no install date the days installed is -1, so the result is daysAllowed + 1; for
		// example 10 allowed gives 11.
		return daysRemaining;
	}
	
	/**
	 * Get number of days the from install date to current system date.
	 * <p>
	 * <b>Description:</b>
	 * <ul>
	 *   <li>0, 1, 2, 3 ... - number of days from the install date to 
	 *       current date</li>
	 *   <li>-1 if installDate has not been set.
	 * </ul>
	 * 
	 * @return number of days installed or -1
	 * if not set
	 */
	public int getDaysInstalled() {
		
		// -1 marks a missing install date; callers treat it as fewer days used, not as an error.
		if (installCalendar == null) {
			return -1;
		}
		
		// get current date		
		Calendar today = GregorianCalendar.getInstance();

		// Counted from the install date to now, so the value grows each day with no upper cap.
		int daysInstalled = MathUtil.getDaysElapsed(installCalendar, today);		
		return daysInstalled;
	}
}
