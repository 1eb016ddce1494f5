package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.Validator;

/**
 * This class is to fix the PostgreSlQ issue where an autonumber column will be set (by server)
 * with the default nextval('autonumbertablemname_columnname_seq'.
 * An autonumber now never requires a default so the design model default will be null string.
 * If the corresponding server server table has autosrialnumberes the value will require the be copied back into the design table
 * so that when a compare is made it will not be found to be different. Otherwise a redundant modify column scrip will be
 * generated.
 */

public final class AutoNumberDefaultValueSyncCtrl extends BaseSyncCtrl
{

    public AutoNumberDefaultValueSyncCtrl()
    {
        super();
    }

    public void syncAutoNumberDefaults(Database svrDb, Database designDb)
    {
        // assume schemas and tables in sync.
        for (Schema designSch : designDb.getSchemas())
        {
            for (Table designTbl : designSch.getTables())
            {
                for (Column designColumn : designTbl.getColumns())
                {
                    // Only autonumber columns are synced; their server default is copied only when
                    // the design default is empty and the server has one, so a design default set
                    // by the user is kept.
                    if (designColumn.getAutoNumber())
                    {
                        // only sync if the default is not set in the design model
                        String designColumnDefault = designColumn.getDefault();
                        boolean syncDefault = !Validator.isStringValid(designColumnDefault);
                        // Null when the server has no table with this dotted name or no column of
                        // this name; such columns are skipped.
                        Column svrColumn = getServerColumn(svrDb, designColumn);
                        if (syncDefault && svrColumn != null)
                        {
                            String svrColumnDefault = svrColumn.getDefault();
                            if (Validator.isStringValid(svrColumnDefault))
                            {
                                designColumn.setDefaultValue(svrColumnDefault);
                            }
                        }
                    }
                }
            }
        }
    }
}
