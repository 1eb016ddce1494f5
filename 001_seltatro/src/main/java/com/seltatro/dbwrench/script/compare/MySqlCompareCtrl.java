/*
 * Sets up the shared comparison for MySQL, passing true as the base constructor's second argument
 * and keeping a MySQL data-type converter.
 */
package com.seltatro.dbwrench.script.compare;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.script.converter.MySqlDataTypeConverter;

public class MySqlCompareCtrl extends BasicDbmsCompareCtrl
{
   private MySqlDataTypeConverter converter_;

   public MySqlCompareCtrl(JdbcConfig config)
   {
      super(config, true);
      converter_ = new MySqlDataTypeConverter();
   }
}
