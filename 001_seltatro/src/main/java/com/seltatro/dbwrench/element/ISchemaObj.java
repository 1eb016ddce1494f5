package com.seltatro.dbwrench.element;

import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.object.Schema;

/**
 * An interface for an object that belongs to a schema.
 */
public interface ISchemaObj
{

  /**
   * Set the schema for this object.
   */
  void setSchema(Schema schema);

  /**
   * Get the schema for this object.
   */
  Schema getSchema();


  /**
   * Get the name that should be used in DDL, SQL to access a named resource.
   * This name may include a dotNote with the schema name.
   *
   * @param itemNm - the name of the item
   * @param dbmsSupportsSchemas - indicates if the DBMS being used supports
   * schemas
   * @param isDblQuoteOk - indicates if the name is enclosed in double quotes
   * @param escapeCtrl - the control for escaping reserved words, pass null for
   * no escaping
   */
  String getForEngNm(String itemNm, boolean dbmsSupportsSchemas, boolean isDblQuoteOk,
      IStrEscapeCtrl escapeCtrl);
  
  /**
   * Return a duplicate of this instance with the schema not set.
   */
  ISchemaObj getDupSchemaNull();
}
