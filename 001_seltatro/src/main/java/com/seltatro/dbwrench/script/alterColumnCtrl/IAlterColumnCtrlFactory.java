package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;

/**=======================================
 * IAlterColumnCtrlFactory provides the suitable alter column controller
 * =======================================
 */
public interface IAlterColumnCtrlFactory {
    /*<---------------------------->
    Public
    <---------------------------->*/
    IAlterColumnCtrl getCtrl(JdbcConfig config, Database db, Database svrDb);
}
