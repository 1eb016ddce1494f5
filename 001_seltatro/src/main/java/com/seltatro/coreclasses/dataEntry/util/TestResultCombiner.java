/*
 * Merges two test results into one that passes only when both pass, collecting the failing details
 * and keeping the first failing summary.
 */
package com.seltatro.coreclasses.dataEntry.util;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;

public class TestResultCombiner {

  public ITestResult combineResults(ITestResult rsltA, ITestResult rsltB) {
    boolean passed = true;
    StringBuilder detailSb = new StringBuilder("");
    String title = null;
    if (!rsltA.getPassed()) {
      passed = false;
      detailSb.append(rsltA.getDetail());
      title = rsltA.getSummary();
    }
    if (!rsltB.getPassed()) {
      passed = false;
      // If only B failed, the builder is still empty here, so B's detail becomes the whole text.
      StrHelper.addLineFeedIfNeeded(detailSb);
      detailSb.append(rsltB.getDetail());
      // Example: A passes and B fails with summary "X", so the title is still null and becomes
      // "X"; when both fail, A's summary is kept.
      if (title == null) {
        title = rsltB.getSummary();
      }
    }
    if (title == null) {
      title = DataEntryResult.getDefaultSummary(true);
    }
    if (detailSb.length() == 0) {
      detailSb.append(DataEntryResult.getDefaultDetail(true));
    }
    return new DataEntryResult(passed,title,detailSb.toString());
  }
}
