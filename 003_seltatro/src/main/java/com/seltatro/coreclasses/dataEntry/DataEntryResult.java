package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.FileHelper;

import java.util.List;

/**
 * Describes the state of a dataset and the results of any processing on it.
**/
public final class DataEntryResult implements ITestResult {
    /**
     * The default summary and detail are read from resources according to the pass state.
     */
    public DataEntryResult(boolean passed) {
        this(passed, getDefaultSummary(passed), getDefaultDetail(passed));
    }

    /**
     * A result built without arguments counts as passed.
     */
    public DataEntryResult() {
        this(true);
    }

    public DataEntryResult(boolean passed, String detail) {
        this(passed, getDefaultSummary(passed), detail);
    }

    /**
     * Texts are stored as given, and a null is not replaced by a default.
     */
    public DataEntryResult(boolean passed, String summary, String detail) {
        passed_ = passed;
        summary_ = summary;
        detail_ = detail;
    }

    public static String getDefaultSummary(boolean passed) {
        return passed
            ? FileHelper.getResource("data.entry.valid.title")
            : FileHelper.getResource("err.data.entry.invalid.title")
        ;
    } // getDefaultSummary

    public static String getDefaultDetail(boolean passed) {
        return (passed)
            ? FileHelper.getResource("data.entry.valid.msg")
            : FileHelper.getResource("err.data.entry.invalid.msg")
        ;
    } // getDefaultDetail

    /**
     * The result detail.
    **/
    public String getDetail() {
        return detail_;
    } // getDetail

    /**
     * Whether the validation passed.
     * @return <b>true</b> if the validation passed, <b>false</b> if it did not.
    **/
    public boolean getPassed() {
        return passed_;
    } // getPassed

    /**
     * The result summary.
    **/
    public String getSummary() {
        return summary_;
    } // getSummary
    public void setSummary(String summary) {
        summary_ = summary;
    } // setSummary()
    public void setDetail(String detail) {
        detail_ = detail;
    } // setDetail()
    
    private boolean passed_;
    private String summary_;
    private String detail_;
    public String toString() {
        return "DataEntryResult: " + this.getPassed() + ", " + this.getSummary() + ", " + this.getDetail();
    } // toString()

    /**
     * A convenience method to aggregate test results into a single result.
     * 
     * <p>
     * titlePassText is used as the title if all results passed, titleFailText otherwise.
     * 
     * <p>
     * details: the details of all failed results, separated by newlines. If all results passed,
     * a fixed text saying so is used.
     * 
     * @return a new DataEntryResult for the results as a whole.
    **/
    public static ITestResult aggregateResults(List<ITestResult> results, String titlePassText, String titleFailText) {
        // An empty list gives a passing result. Failed details are joined with "\n" between
        // entries only, so failures "a" and "b" give "a\nb".
        boolean passed = true;
        StringBuilder sb = new StringBuilder();
        for(ITestResult result : results) {
            if (!result.getPassed()) {
                passed = false;
                
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(result.getDetail());
            }
        }
        
        String title; 
        String detail;
        if (passed) {
            title = titlePassText;
            // This fixed text is used instead of the resource lookups the constructors use.
            detail = "Aggregated results passed";
            
        } else {
            title = titleFailText;
            detail = sb.toString();
        }
        return new DataEntryResult(passed, title, detail);
    } // aggregateResults
    
} // class DataEntryResult
