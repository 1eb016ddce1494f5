/*
 * Opens and activates the forward-engineer window and asks it to recalculate its script.
 */
package com.seltatro.nb8.action.tools;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.nb8.topComponent.tools.ForwardEngineerTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RecalcScriptAction2 implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        String simpleName = ForwardEngineerTopComponent.class.getSimpleName();
        NbUtil.openActivateTc(simpleName);
        String classNm = ForwardEngineerTopComponent.class.getName();
        String title = ForwardEngineerTopComponent.getTitle();
        // The second openActivateTc call's result is cast to ForwardEngineerTopComponent, so that
        // call must return that window type and not null.
        TopComponent TC = NbUtil.openActivateTc(simpleName);
        ForwardEngineerTopComponent forEngTc = (ForwardEngineerTopComponent) TC;
        forEngTc.recalculate();
    }
}
