package com.seltatro.dbwrench.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;

/**
 * Provides standard Schema based functionality of identify naming for an
 * engine.
 */
public class BaseSchemaObj implements ISchemaObj
{
  /**
   * Null until setSchema is called; every schema-dependent method checks this first.
   */
  private Schema schema_ =  null;

  @Override
  public Schema getSchema() {
    return schema_;
  }

  @Override
  public void setSchema(Schema schema) {
    schema_ = schema;
  }

  /**
   * Returns 0 when no schema is set.
   */
  public int getDbSchemaCount() {
    if (isSchemaSet()) {
      return schema_.getDbSchemaCount();
    }
    return 0;
  }

  private boolean isSchemaSet() {
    return schema_ != null;
  }

  /**
   * Get the full name for a database engine. The name is enclosed in double
   * quotes if requested. If the database supports schemas and the schema is
   * set, the schema name is prepended as a dot note when the database has many
   * schemas or the configuration always uses dot notes; otherwise a reserved
   * name is escaped when no double quotes are used.
   */
  public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas,
      boolean doDblQuote, IStrEscapeCtrl strEscapeCtrl) {
    // The item is quoted first, so a dot note built below already contains the quoted item name,
    // e.g. "sales"."orders".
    String fullNm = doDblQuote ? dblEnquote(itemNm) : itemNm;
    if (isSchemaSet() && dbmsSupportsSchemas) {
      // A dot note is used when the database has many schemas or the current configuration is SQL
      // Server; reserved-word escaping only applies otherwise, and only to unquoted names.
      if (getDbHasManySchemas() || isAlwaysDotNoteConfig()) {
        fullNm = buildDotNote(doDblQuote, fullNm);
      } else if(!doDblQuote){
        fullNm = escapeIfReserved(fullNm, strEscapeCtrl);
      }
    }
    return fullNm;
  }

  private boolean getDbHasManySchemas() {
    if(isSchemaSet()) {
      return schema_.getDbHasManySchemas();
    }
    return false;
  }

  private String buildDotNote(boolean doDblQuote, String fullNm) {
    String schNmRaw = getSchema().getName();
    String schNm = doDblQuote ? dblEnquote(schNmRaw) : schNmRaw;
    /** create a dotNote */
    return schNm + "." + fullNm;
  }

  private String dblEnquote(String inStr) {
    return StrHelper.encloseDblQuotes(inStr);
  }

  /**
   * An unset schema gives an empty schema part and a non-named object an empty name part, so the
   * result can be just "." or start with a dot.
   */
  public String getDotNote(ISchemaObj schemaObj) {
    Schema schema = getSchema();
    String schNm = schema != null ? schema.getName() : "";
    String nm = schemaObj instanceof INamed ? ((INamed) schemaObj).getName() : "";
    return schNm + "." + nm;
  }

  @Override
  public ISchemaObj getDupSchemaNull() {
    return new BaseSchemaObj();
  }

  /**
   * True when the current configuration is MS SQL Server, which always uses
   * the dot note.
   */
  private boolean isAlwaysDotNoteConfig() {
    // Reads the current connection configuration on every call; with no configuration the answer
    // is false.
    JdbcConfig cfg = ConnMgr.getInstance().getCurrentCfg();
    if (cfg != null) {
      if (cfg.isSqlSvr()) {
        return true;
      }
    }
    return false;
  }

  private String escapeIfReserved(String nmIn, IStrEscapeCtrl escapeCtrl) {
    String nmOut = nmIn;
    // A null escape control means no escaping, even for reserved words.
    if (escapeCtrl != null) {
      SqlReservedWordGui sqlReserveds = SqlReservedWordGui.instance();
      if (sqlReserveds.isReserved(nmIn)) {
          nmOut = escapeCtrl.escapeStr(nmIn);
      }
    }
    return nmOut;
  }
}
