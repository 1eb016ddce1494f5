/*
 * Keeps one shared record of when the software was installed and of the release date of the
 * running version, and turns the install date into a count of elapsed days. getDaysInstalled
 * reports -1 until setInstallCalendar has supplied a date, and getDaysRemaining subtracts that
 * count from a given allowance.
 */
package com.seltatro.coreclasses.auth.lic;

import com.seltatro.util.MathUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppInfo {

  private Calendar installCalendar;
  private Calendar versionReleaseDate = new GregorianCalendar(2017, Calendar.MARCH, 5);
  private static AppInfo instance = new AppInfo();
	
  public static AppInfo getInstance() {
    return instance;
  }

  public Calendar getInstallCalendar() {
    return installCalendar;
  }
  
  public Calendar getVersionReleaseDate() {
    return versionReleaseDate;
  }

  public void setVersionReleaseDate(Calendar versionReleaseDate) {
    this.versionReleaseDate = versionReleaseDate;
  }

  public void setInstallCalendar(Calendar installCalendar) {
    this.installCalendar = installCalendar;
  }
  
  public int getDaysRemaining(int daysAllowed) {
    final int installDays = getDaysInstalled();
    final int daysRemaining = daysAllowed - installDays;
    return daysRemaining;
  }

  public int getDaysInstalled() {
    // -1 marks an unknown install date, so with no date getDaysRemaining(14) returns 15.
    if(installCalendar == null)
      return -1;
    
    final Calendar today = GregorianCalendar.getInstance();
    int daysInstalled = MathUtil.getDaysElapsed(installCalendar, today);
    return daysInstalled;
  }
}
