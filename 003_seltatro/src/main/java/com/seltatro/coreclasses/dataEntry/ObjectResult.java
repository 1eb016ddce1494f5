/*
 * Pairs an arbitrary object with a test result. Every ITestResult call, including the setters and
 * toString, is forwarded to the wrapped result, so changes show up there.
 */
package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.interfaces.ITestResult;

public class ObjectResult implements ITestResult {
    /**
     * A null result makes every forwarding method throw NullPointerException.
     */
    public ObjectResult(Object obj, ITestResult result) {
        this.obj = obj;
        this.result = result;
    }

    public Object getObject() {
        return obj;
    }

    public String getDetail() {
        return result.getDetail();
    }

    public boolean getPassed() {
        return result.getPassed();
    }

    public String getSummary() {
        return result.getSummary();
    }

    public void setSummary(String summary) {
        result.setSummary(summary);
    }

    public void setDetail(String detail) {
        result.setDetail(detail);
    }

    public String toString() {
        return result.toString();
    }

    private Object obj;
    private ITestResult result;
}
