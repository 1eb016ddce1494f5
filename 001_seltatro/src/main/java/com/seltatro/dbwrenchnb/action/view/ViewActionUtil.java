/*
 * Helper shared by the view listeners: it looks up the object details window by its class name and
 * passes it the tab key and display text.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.panel.detail.ObjectDetailsTopComponent;

public class ViewActionUtil {

    public static void showDetailsTab(String keyNm, String cmdDisplayText) {
        ObjectDetailsTopComponent detailsTC = (ObjectDetailsTopComponent) NbUtil.findTopComponent(ObjectDetailsTopComponent.class.getName(), null);
        detailsTC.setTblDetailsTab(keyNm, cmdDisplayText);
    }
}
