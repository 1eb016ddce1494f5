package com.seltatro.dbwrenchgui.text.option;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.dbwrench.security.App;

/**
 * Serves the editor options (indent, abbreviation delay, code completion) of the current user, so
 * editor actions read the values set in the preferences.
 */
public final class EditOptionSvr {

    private EditOptionSvr() {
    }

    public static IOptionMgr getEditOptionMgr() {
        return App.getUser().getOptionMgr(IOptionMgrSvr.EDIT_OPTION_MGR);
    }
}
