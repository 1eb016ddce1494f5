/*
 * Combines observable, connectable and titled behaviour for a driver that sends text messages and
 * exposes received input as a message, an error flag and a two-dimensional table.
 */
package com.seltatro.coreclasses.script;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;

import java.util.List;

public interface ISendReceiveDriver extends IObservable , IConnectable , ITitled{

    public static final String UPDATE_IN_DATA = "UpdateInData";

    public String getInMessage();

    public boolean getErrorFlag();

    public Object[][] getInData();

    public void sendMessage(String message);

    public List getConnectionConfigs();

    public ISingleWordScanner getKeywordScanner();
}
