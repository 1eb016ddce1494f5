/*
 * Static helpers that build pieces of SQL text: a DBMS-specific current-time expression, "field =
 * value" lines for UPDATE statements, a SELECT * with ORDER BY, and WHERE clauses made of "IN
 * (...)" lists taken from IdGroup objects. getWhereSql builds each condition through getInSql, and
 * getSelectAllSql combines getOrderByFieldSql with getOrderByDirectionSql. Values are written into
 * the returned text as literals. NULL_STR is the unquoted SQL null used when a value is missing.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.element.IId;
import com.seltatro.coreclasses.element.IdGroup;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.query.IDataOrder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

// database-generic helper functions
public final class SqlHelper implements IDataOrder {
  private SqlHelper() {
  } // make static
  
  public final static String NULL_STR = "null";
  // list of Keywords
  public static String[] KEYWORDS = new String[]{
      // a
      "add", "alter", 
      "as", "after", "and",
      "alias", "all", "auto_increment", "asc", "action",
      // b
      "begin", "binary", "blob", "bit", "bool", "boolean", "by", "bytea",
      "before", "between", "box", "bigint",
      // c      
      "create", "constraint", "clustered", "case", "cast",
      "column",
      "comment", "count", "counter", "change", "char", "cascade",
      "cursor", "character", "charset", "circle", "cidr", 
      // d
      "database", "datetime",  
      "default", "drop", "delete", "decimal", "date", "double", "distinct", "declare",
      "describe", "desc",
      // e      
      "endif", "each", "end", "else", "execute", "enum", "exec", "exists", "engine",
      // f      
      "from", "foreign", "for", "function", "float",
      // g      
      "group", "groups",  "grant",
      // i      
      "if", "index", "insert", "into", "int", "image", "identity", "integer", "interval",
      "immutable", "in", "is", "increment", "inet", "identity_insert", "immutablestrict",
      // j      
      "join", "key",
      // l      
      "language",
      "like", "limit", "left", "localtime", "long", "longblob", "longtext",
      "line", "lseg",
      // m      
      "money", "memo", "mediumint", "mediumblob", "mediumtext", 
      "min", "max", "macaddr",
      // n      
      "not", "notice", "null", "numeric", "nonclustered", "no",
      "nchar", "nvarchar", "ntext",
      // o      
      "oid",
      "on", "order", "or",   
       // p   
      "primary", "proc", "procedure", "print", "precision",
      "point", "path", "polygon",
      // r      
      "raise", "references",  "right",  "real", "returns", "return", "rename",
      "replace", "row", "restrict", "role", "roles", "rowtype", "rowguidcol",
      // s      
      "schema",
      "select", "set", "single", "setval", "show", "smallint", "sequence", "setof",
      "stable", "sql", "sql_variant", "statement", "strict", "serial",
      "smalldatetime", "smallmoney", "sp_addextendedproperty",  "sp_rename",
      "sp_updateextendedproperty",
      // t      
      "table", "to", "tinyint", "text", "then", "timestamp",
      "trigger", "type", "tinyblob", "tinytext", "transfer", "time",
      // u      
      "uid", "update", "use", "user", "unique", "union", "uniqueidentifier", "unsigned",
      // v      
      "values", "varchar", "varbinary", "varbit", "view", "varying", "volatile",
      // w      
      "where", "when", "with", "without",
      // x      
      "xml",
      // y      
      "year",
      // z      
      "zone",
      // psql slash commands      
      "\\da" , "\\di" , "\\dD" , "\\df" , "\\do" , "\\dp" , "\\ds" , "\\dt" , "\\d",
      "da" , "di" , "dD" , "df" , "do" , "dp" , "ds" , "dt" , "d",
 
  };

  /**
   * Returns the SQL expression for the current date and time on the given DBMS; MS Access and any
   * unlisted ids go to StrHelper.throwProgExcept.
   */
  public static String getTimeStampSql(int dbmsId) {
    
    String sql = "";
    switch (dbmsId) {
      case DbConfig.MYSQL_ID:
        sql = "NOW()";
        break;
      case DbConfig.POSTGRESQL_ID:
        sql = "now()";
        break;
      case DbConfig.MS_SQL_SERVER_ID:
        sql = "GETDATE()";
        break;
      case DbConfig.ORACLE_ID:
        sql = "SYSDATE";
        break;
      default:
        StrHelper.throwProgExcept("Unsupported DbmsId: " + dbmsId);
        break;
    
    }
    return sql;
    
  }
  
  /**
   * Shorthand that appends a trailing comma and treats a String value as a literal, not as a
   * function call.
   */
  public static String getUpdateLine(String fieldName, Object newValue) {
    return getUpdateLine(fieldName,newValue,true,false);
  }

  /**
   * Empty data matrix with one cell of one space character.
   * Useful for tables that must have at least one row and one column.
   *
   * @return one row, one column matrix holding a single space.
   *
   */
  public static Object[][] getEmptyDataMatrix() {
    Object[][] data = new Object[1][1]; // one row, one column
    data[0][0] = " ";
    return data;
  }
  
  /**
   * Types are tested in this order: null, String, IId, Integer, Double, Float, Date; any other
   * type goes to StrHelper.throwProgExcept. Example: ("Qty", 5, true, false) gives "\n\tQty = 5,
   * ".
   */
  public static String getUpdateLine(String fieldName, Object newValue,
                                      boolean addComma,
                                      boolean isFunction) {
    // prepare for handling of different newVal types
    StringBuffer sb = new StringBuffer("\n\t" + fieldName + " = ");

    // Construct part of SQL Update based on NewValue data type
    if (newValue == null) {
      // A null value becomes the bare SQL keyword null, so the column is set to NULL rather than
      // to the text "null".
      sb.append(NULL_STR);
    } else if (newValue instanceof String) {
      // With isFunction true the string is inserted verbatim, so an expression such as NOW() from
      // getTimeStampSql is evaluated by the database instead of being stored as text.
      if (isFunction) {
        sb.append(newValue);
      } else {
        // Backslashes and double quotes are doubled first, e.g. a\b"c becomes a\\b""c, and the
        // result is then passed to StrHelper.encloseDblQuotes.
        sb.append(StrHelper.encloseDblQuotes(escapeDblQuotedLiteral(newValue.toString())));
      }
    } else if (newValue instanceof IId) {
      // An IId is written as its bare numeric id.
      int i = ((IId)newValue).getId();
      sb.append(Integer.toString(i));
    } else if (newValue instanceof Integer) {
      sb.append(newValue.toString());
    } else if (newValue instanceof Double) {
      sb.append(newValue.toString());
    } else if (newValue instanceof Float) {
      sb.append(newValue.toString());      
    } else if (newValue instanceof Date) {
      // The date is written as a quoted timestamp literal, e.g. "2024-01-31 12:00:00.0".
      sb.append(StrHelper.encloseDblQuotes(
          new java.sql.Timestamp(((Date)newValue).getTime()).toString()));
    } else {
      StrHelper.throwProgExcept("Unsupported newValue object type: "
          + newValue.getClass().getName());
    }
    // The trailing ", " lets several lines be concatenated into one SET list; the last line in the
    // list needs addComma false.
    if (addComma) {
      sb.append(", ");
    }
    return sb.toString();
  }
  
  /**
   * Example: ("Item", 1, 1) gives "SELECT * FROM Item\nORDER BY ItemName DESC"; any direction
   * other than 1 leaves a trailing space and the database's default ascending order.
   */
  public static String getSelectAllSql(String tableName,
                                       int orderByField,
                                       int orderByDirection) {
    // get orderby field
    String orderByStr = getOrderByFieldSql(tableName,orderByField);
        
    // get orderby direction
    String directionStr = getOrderByDirectionSql(orderByDirection);

    // build sql
    return "SELECT * FROM " + tableName
                 + "\nORDER BY " + orderByStr + " " +  directionStr;
    
  }

  /**
   * Column names are built from the table name: 0 gives tableName + "Id", 1 gives tableName +
   * "Name", and 2 gives a plain "Value" column; other values go to StrHelper.throwProgExcept.
   */
  public static String getOrderByFieldSql(String tableName, int orderByField) {
    String fieldStr = "";
    switch (orderByField) {
      case 0: // order by id
        fieldStr = tableName + "Id";
        break;
      case 1: // order by name
        fieldStr = tableName + "Name";
        break;
      case 2: // order by value
        fieldStr = "Value";
        break;
      default:
        StrHelper.throwProgExcept("Unsupported orderByField: " + orderByField);
        break;
    }
    return fieldStr;
  }

  public static String getOrderByDirectionSql(int orderByDirection) {
    // 1 means descending order
    return (orderByDirection == 1) 
                           ? "DESC" : "";
  }

  /**
   * Example: a group with name "Item", abbr "i" and ids 3 and 5 gives "i.ItemId IN (3, 5)"; a
   * group with no ids gives "", which getWhereSql skips.
   */
  public static String getInSql(IdGroup idGroup) {
    // create in-value-list
    String inSql = "";
    if (idGroup.getIdCount() > 0) {
      // get name and abbr
      String name = idGroup.getName();
      String abbr = idGroup.getAbbr();

      // build
      StringBuffer sb = new StringBuffer(abbr + "." + name + "Id IN (");
      // Stays false until the first id is written, so the separator goes only between ids.
      boolean addComma = false;
      Iterator it = idGroup.getIds().iterator();
      while (it.hasNext()) {
        if (addComma) {
          sb.append(", ");
        } else {
          addComma = true;
        }
        // Every element of getIds() must be an IId, or this cast throws ClassCastException.
        IId id = (IId)it.next();
        sb.append(id.getId());
      }
      sb.append(")");
      inSql = sb.toString();
    }

    return inSql;
  }

  /**
   * Each group is joined with AND. An empty group is skipped and adds no WHERE or AND.
   */
  public static String getWhereSql(List groupIncludes) {
    StringBuffer sb = new StringBuffer("");
    if (groupIncludes.size() > 0) {
      boolean addAnd = false;
      Iterator it_groupIncludes = groupIncludes.iterator();
      while (it_groupIncludes.hasNext()) {
        IdGroup groupId = (IdGroup)it_groupIncludes.next();
        String inSql = getInSql(groupId);
        if (inSql.length() == 0) {
          continue;
        }
        if (addAnd) {
          sb.append("\nAND ");
        } else {
          sb.append("WHERE ");
          addAnd = true;
        }
        sb.append(inSql);
      }
    }
    return sb.toString();
  }
  
  /**
   * Gives the id as text, or the bare keyword null, for direct use in SQL.
   */
  public static String getIdOrNullStr(IId iId) {
    if (iId == null) {
      return NULL_STR;
    } else {
      return Integer.toString(iId.getId());
    }
  }

  /**
   * Same pattern for Double, using Double.toString, e.g. 2.5 gives "2.5"; very large or very small
   * values come out in exponent form such as 1.0E7.
   */
  public static String getDoubleOrNullStr(Double dbl) {
    if (dbl == null) {
      return NULL_STR;
    } else {
      return dbl.toString();
    }
  } 

  // escape backslashes and double quotes for use inside a double-quoted literal
  private static String escapeDblQuotedLiteral(String value) {
    // Doubling backslashes and double quotes keeps the value from ending the enclosing
    // double-quoted literal early.
    return value.replace("\\", "\\\\").replace("\"", "\"\"");
  }
}
