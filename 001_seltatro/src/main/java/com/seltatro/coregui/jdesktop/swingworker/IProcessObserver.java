/*
 * Callback that receives a list of chunks to process.
 */
package com.seltatro.coregui.jdesktop.swingworker;

import java.util.List;

public interface IProcessObserver{

    public void process(List chunks);
}
