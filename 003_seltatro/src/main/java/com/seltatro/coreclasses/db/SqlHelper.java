/*
 * Builds SQL text fragments as strings: the current-time expression for a DBMS id, "field = value"
 * lines for UPDATE statements, SELECT * with ORDER BY, and WHERE clauses from the id lists of
 * IdGroups. getWhereSql builds on getInSql, and getSelectAllSql combines the field and direction
 * helpers. Values are written straight into the text. Unsupported ids or value types are handed to
 * StrHelper.throwProgExcept.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.element.IId;
import com.seltatro.coreclasses.element.IdGroup;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.query.IDataOrder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SqlHelper implements IDataOrder
{
		public static final String NULL_STR = "null";

		private SqlHelper()
		{
		}

		/**
		 * Maps a DbConfig id to that DBMS's current-time expression; for example ORACLE_ID yields
		 * SYSDATE, with no parentheses.
		 */
		public static String getTimeStampSql(int dbmsId)
		{
				String sql = "";
				switch(dbmsId)
				{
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
								StrHelper.throwProgExcept(
										"Unsupported DbmsId: " + dbmsId);
				}
				return sql;
		}

		/**
		 * Shorthand that adds a trailing comma and quotes a String value as a literal.
		 */
		public static String getUpdateLine(String fieldName, Object newValue)
		{
				return getUpdateLine(fieldName, newValue, true, false);
		}

		public static Object[][] getEmptyDataMatrix()
		{
				// One row with one cell holding a single space.
				return new Object[][]{{" "}};
		}

		public static String getUpdateLine(String fieldName, Object newValue,
				boolean addComma, boolean isFunction)
		{
				// Each line starts with a newline and a tab, so successive calls stack up under a
				// SET; for example ("Name", "x") gives "\n\tName = \"x\", ".
				StringBuffer sb = new StringBuffer("\n\t" + fieldName + " = ");

				if(newValue == null)
				{
						sb.append(NULL_STR);
				}
				else if(newValue instanceof String)
				{
						// With isFunction the String is written raw, so an expression such as the
						// result of getTimeStampSql is not quoted.
						if(isFunction)
						{
								sb.append(newValue);
						}
						else
						{
								// Backslashes and double quotes are escaped, e.g. a"b becomes "a""b".
								sb.append(StrHelper.encloseDblQuotes(newValue.toString()
										.replace("\\", "\\\\").replace("\"", "\"\"")));
						}
				}
				else if(newValue instanceof IId)
				{
						int i = ((IId) newValue).getId();
						sb.append(Integer.toString(i));
				}
				else if(newValue instanceof Integer)
				{
						sb.append(newValue.toString());
				}
				else if(newValue instanceof Double)
				{
						sb.append(newValue.toString());
				}
				else if(newValue instanceof Float)
				{
						sb.append(newValue.toString());
				}
				else if(newValue instanceof Date)
				{
						// The Date goes through java.sql.Timestamp so the text has the yyyy-mm-dd
						// hh:mm:ss.f form, wrapped in double quotes.
						sb.append(StrHelper.encloseDblQuotes(
								new java.sql.Timestamp(((Date) newValue).getTime()).toString()));
				}
				else
				{
						StrHelper.throwProgExcept(
								"Unsupported newValue object type: " +
								newValue.getClass().getName());
				}

				// Callers pass false for the last assignment so the statement does not end in a
				// comma.
				if(addComma)
				{
						sb.append(", ");
				}

				return sb.toString();
		}

		public static String getSelectAllSql(String tableName, int orderByField,
				int orderByDirection)
		{
				String orderByStr = getOrderByFieldSql(tableName,
						orderByField);
				String directionStr = getOrderByDirectionSql(orderByDirection);

				// For example ("Item", 1, 1) gives "SELECT * FROM Item\nORDER BY ItemName DESC".
				return "SELECT * FROM " + tableName + "\n"
						+ "ORDER BY " + orderByStr + " " + directionStr;
		}

		public static String getOrderByFieldSql(String tableName,
				int orderByField)
		{
				String fieldStr = "";

				// Codes 0 and 1 append "Id" or "Name" to the table name; code 2 is the fixed
				// column "Value".
				switch(orderByField)
				{
						case 0:
								fieldStr = tableName + "Id";
								break;
						case 1:
								fieldStr = tableName + "Name";
								break;
						case 2:
								fieldStr = "Value";
								break;
						default:
								StrHelper.throwProgExcept(
										"Unsupported orderByField: " +
										orderByField);
				}

				return fieldStr;
		}

		public static String getOrderByDirectionSql(int orderByDirection)
		{
				// Only 1 gives DESC; any other value gives an empty string, so the standard
				// ascending order applies.
				return (orderByDirection == 1)
						? "DESC"
						: "";
		}

		/**
		 * For example abbr "t", name "User" and ids 3 and 5 give "t.UserId IN (3, 5)"; a group
		 * with no ids gives "".
		 */
		public static String getInSql(IdGroup idGroup)
		{
				String inSql = "";
				if(idGroup.getIdCount() > 0)
				{
						String name = idGroup.getName();
						String abbr = idGroup.getAbbr();

						StringBuffer sb = new StringBuffer(abbr + "." + name +
								"Id IN (");

						boolean addComma = false;
						Iterator it = idGroup.getIds().iterator();
						while(it.hasNext())
						{
								// A separator goes before every id except the first.
								if(addComma)
								{
										sb.append(", ");
								}
								else
								{
										addComma = true;
								}

								IId id = (IId) it.next();
								sb.append(id.getId());
						}

						sb.append(")");

						inSql = sb.toString();
				}
				return inSql;
		}

		/**
		 * Joins the IN clause of each group, putting "WHERE " before the first one and "\nAND "
		 * before the rest. An empty list, or one whose groups all lack ids, gives "". Every
		 * element is cast to IdGroup.
		 */
		public static String getWhereSql(List groupIncludes)
		{
				StringBuffer sb = new StringBuffer("");
				if(groupIncludes.size() > 0)
				{
						boolean addAnd = false;
						Iterator it = groupIncludes.iterator();
						while(it.hasNext())
						{
								IdGroup groupId = (IdGroup) it.next();
								String inSql = getInSql(groupId);
								if(inSql.length() == 0)
								{
										continue;
								}

								if(addAnd)
								{
										sb.append("\nAND ");
								}
								else
								{
										sb.append("WHERE ");
										addAnd = true;
								}

								// An id-less group is skipped above and adds no "WHERE " or "AND ".
								sb.append(inSql);
						}
				}

				return sb.toString();
		}

		/**
		 * A null id becomes the SQL literal null, for writing straight into statement text.
		 */
		public static String getIdOrNullStr(IId iId)
		{
				if(iId == null)
				{
						return NULL_STR;
				}
				return Integer.toString(iId.getId());
		}

		public static String getDoubleOrNullStr(Double dbl)
		{
				if(dbl == null)
				{
						return NULL_STR;
				}
				return dbl.toString();
		}
}
