package com.seltatro.dbwrenchnb.editor.completion;

import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * The entity completion item builder.
 * Builds all database objects...
 * internal support filters out 
 * non-relevant objects (if table, 
 * column object not returned, otherwise
 * included in returned private list).
 */
public class EntityCompletionItemBldr {
	// Singleton
	private static EntityCompletionItemBldr instance__ = null;
	
	// Members
	private List<SqlCompletionItem> items_;
	
	// Vars used to build results
	private Database db_;
	/**
	 * Schema found from the first dotted part of the filter, or null.
	 */
	private Schema schema;
	/**
	 * Table found from the second dotted part, looked up only inside the resolved schema.
	 */
	private Table table;
	private int caretOffset_;
	private int startOffset_;
	private String prefixFilter;
	private String lcFilter;
	
	/**
	 * Constructor.
	 */
	public EntityCompletionItemBldr() {
		items_ = new ArrayList<SqlCompletionItem>();
	}
	
	/**
	 * Gets the singleton instance.
	 * @return The instance.
	 */
	public static EntityCompletionItemBldr getInstance() {
		if(instance__ == null) {
			instance__ = new EntityCompletionItemBldr();
		}
		
		return instance__;
	}
	
	/**
	 * Builds 'entity' completion items (tables, procedures, etc..).
	 * @param filter Based on qualified filter.
	 * @param caretOffset Caret offset (end).
	 * @param startOffset Start offset.
	 * @return The list of suggestion items.
	 */
	public List<SqlCompletionItem> getCompletionItems(String filter, int caretOffset, int startOffset) {
		// reset private vars
		items_ = new ArrayList<SqlCompletionItem>();
		db_ = LookupUtil.getLookupDb();
		
		// filters
		setFilters(filter);
		
		// offsets kept as members for the add helpers
		caretOffset_ = caretOffset;
		startOffset_ = startOffset;
		
		// With no lookup database, the result is an empty list.
		if(db_ != null) {
			// check schema and table usage
			checkSchemaSet();
			checkTableSet();
			
			// add all relevant completion items...
			addSchemaNms();
			addTblNms();
			addProcNms();
			addViewNms();
			addSeqNms();
			addColNms();
			addIdxNms();
			addTrgNms();
			addFkNms();
		}
		
		// return dup of results list
		return new ArrayList<SqlCompletionItem>(items_);
	}
	
	//  Schema prefix helpers
	
	private String getSchemaPrefix() {
		return isSchemaSet() ? schema.getName() + "." : "";
	}
	
	private String getSchemaTablePrefix() {
		String schPrefix = getSchemaPrefix();
		// For filter "sales.orders.", items get the prefix "sales.orders." before each column
		// name.
		String tblPrefix = isTableSet() ? table.getName() + "." : "";
		return schPrefix + tblPrefix;
	}
	
	//  Filter Helpers
	
	public static final String DOT_SPLIT_STR = "\\.";
	
	/**
	 * Sets the lower case and prefix filters.
	 */
	private void setFilters(String filter) {
		// lower case format
		lcFilter = filter.toLowerCase();
		
		// prefix filter
		prefixFilter = lcFilter;
	}
	
	/**
	 * Adds a completion item to the private list of items
	 * providing it matches completion requirements (i.e has
	 * correct prefix).
	 * @param name The item name.
	 * @param icon The item icon.
	 */
	private void addCompletionItem(String name, ImageIcon icon) {
		// build item
		String nameLC = name.toLowerCase();
		
		// Names are compared in lower case against the lower-cased filter, so matching ignores
		// case. A qualified filter such as "sales.ord" must match the full prefixed name, e.g.
		// "sales.orders".
		boolean matchesPrefix = nameLC.startsWith(prefixFilter);
		boolean emptyPrefix = prefixFilter.isEmpty();
		
		// prefix must match if specified
		if(emptyPrefix || matchesPrefix) {
			// The duplicate check compares the item's sort text with the case-sensitive full name,
			// so equal names from different object kinds give one item, the first added.
			boolean isDup = isDuplicateEntry(name); 
			if(!isDup) {
				// add item
				SqlCompletionItem item = 
						new SqlCompletionItem(name, startOffset_, caretOffset_);

				item.setIcon(icon);

				// add item to list
				items_.add(item);
			} 
		}
	}
	
	/**
	 * Adds schema names to private result list
	 */
	private void addSchemaNms() {
		// Once a schema is chosen, only objects within it are offered.
		if(isSchemaSet()) {
			return; // exit if schema already set
		}
		
		for(Schema sch : db_.getSchemas()) {
			addCompletionItem(sch.getName(), Icons.SCHEMA);
		}
	}
	
	/**
	 * Adds table names to private result list
	 */
	private void addTblNms() {
		if(isTableSet()) {
			// table set -> don't add tables
			return;			
		}
		// Without a schema, tables from every schema are listed with no prefix.
		List<Table> tbls = isSchemaSet() ? schema.getTables() : db_.getAllTablesGen();
		
		for(Table tbl : tbls) {
			addCompletionItem(getSchemaPrefix() + tbl.getName(), Icons.TABLE);
		}
	}
	
	/**
	 * Adds proc names to private result list
	 */
	private void addProcNms() {
		if(isTableSet()) {
			// table set -> don't add procs
			return;			
		}
		List<Proc> procs = isSchemaSet() ? schema.getProcs() : db_.getAllProcs();
		
		for(Proc proc : procs) {
			addCompletionItem(getSchemaPrefix() + proc.getName(), Icons.PROC);
		}
	}
	
	/**
	 * Adds view names to private result list
	 */
	private void addViewNms() {
		if(isTableSet()) {
			// table set -> don't add views
			return;			
		}
		List<View> views = isSchemaSet() ? schema.getViews() : db_.getAllViewsGen();
		
		for(View view : views) {
			addCompletionItem(getSchemaPrefix() + view.getName(), Icons.VIEW);
		}
	}
	
	/**
	 * Adds seq names to private result list
	 */
	private void addSeqNms() {
		if(isTableSet()) {
			// table set -> don't add sequences
			return;			
		}
		List<Sequence> seqs = isSchemaSet() ? schema.getSequences() : db_.getAllSeqs();
		
		for(Sequence seq : seqs) {
			addCompletionItem(getSchemaPrefix() + seq.getName(), Icons.SEQUENCE);
		}
	}
	
	/**
	 * Adds column names to private result list
	 */
	private void addColNms() {
		// Column-level objects are skipped in a schema-only context; with no schema, every column
		// in the database is offered.
		if(isOnlySchemaSet()) {
			// adding columns without table -> WRONG
			return;			
		}
		// if table set, add 'current' table columns (may not be correct sql,
		// but the filter will sort this out!
		List<Column> cols = isTableSet() ? table.getColumns() : db_.getAllColumns();
		
		for(Column col : cols) {
			addCompletionItem(getSchemaTablePrefix() + col.getName(), Icons.COLUMN);
		}
	}
	
	/**
	 * Adds idx names to private result list
	 */
	private void addIdxNms() {
		if(isOnlySchemaSet()) {
			// adding indexes without table -> WRONG
			return;			
		}
		// if table set, add 'current' table indexes
		List<Index> idxs = isTableSet() ? table.getIndexes() : db_.getAllIndexes();
		
		for(Index idx : idxs) {
			addCompletionItem(getSchemaTablePrefix() + idx.getName(), Icons.INDEX);
		}
	}
	
	/**
	 * Adds trigger names to private result list
	 */
	private void addTrgNms() {
		if(isOnlySchemaSet()) {
			// adding triggers without table -> WRONG
			return;			
		}
		// if table set, add 'current' table triggers
		List<Trigger> trgs = isTableSet() ? table.getTriggers() : db_.getAllTriggers();
		
		for(Trigger trg : trgs) {
			addCompletionItem(getSchemaTablePrefix() + trg.getName(), Icons.TRIGGER);
		}
	}
	
	/**
	 * Adds foreign key names to private result list
	 */
	private void addFkNms() {
		if(isOnlySchemaSet()) {
			// adding foreign keys without table -> WRONG
			return;			
		}
		// if table set, add 'current' table foreign keys
		List<ForeignKey> fks = isTableSet() ? table.getFks() : db_.getAllFKs();
		
		for(ForeignKey fk : fks) {
			addCompletionItem(getSchemaTablePrefix() + fk.getName(), Icons.FOREIGN_KEY);
		}
	}
	
	
	/**
	 * Checks if given name already exists in results.
	 * @return True iff duplicate entry exists.
	 */
	private boolean isDuplicateEntry(String name) {
		
		boolean isDup = false;
		
		for(SqlCompletionItem item : items_) {
			if(item.getSortText().toString().equals(name)) {
				isDup = true;
				break;
			}
		}
		
		return isDup;
	}
	
	/**
	 * Checks if first string subset of
	 * qualified filter is schema.
	 */
	private void checkSchemaSet() {
		// default
		schema = null;
		
		if(lcFilter.contains(".")) {
			// split drops trailing empty strings, so "sales." gives ["sales"] and ".x" gives an
			// empty first element, which resolves no schema.
			String[] strs = lcFilter.split(DOT_SPLIT_STR);
			
			if(strs.length > 0) {
				// first string is what we're after..
				String firstStr = strs[0];
										
				if(!firstStr.isEmpty()) {
					// see if exists in db
					if(db_.contains(Schema.getClassName(), firstStr)) {
						schema = db_.getSchema(firstStr);
					}					
				}
			}
		}
	}
	
	/**
	 * Checks if second string subset of
	 * qualified filter is table.
	 */
	private void checkTableSet() {
		// default
		table = null;
		
		if(lcFilter.contains(".")) {
			String[] strs = lcFilter.split(DOT_SPLIT_STR);
			
			// A filter like "sales." has only one part, so no table is set.
			if(strs.length > 1) {
				// second string is what we're after..
				String secondStr = strs[1];
										
				if(!secondStr.isEmpty()) {
					// see if exists in current schema only
					// (can only use currently set schema as reference)
					if(isSchemaSet() && schema.contains(Table.getClassName(), secondStr)) {
						table = schema.getTable(secondStr);
					}					
				}
			}
		}
	}
	
	/**
	 * Checks if schema is set.
	 * @see isTableSet()
	 * @return True iff my schema member set to 
	 * non-null, i.e we're in a schema context.
	 */
	private boolean isSchemaSet() {
		return schema != null;
	}
	
	/**
	 * @see checkTableSet()
	 * @return True iff my table member set to 
	 * non-null, i.e we're in a table context.
	 */
	private boolean isTableSet() {
		return table != null;

	}
	
	/**
	 * Means schema is set and table is not set.
	 * @return True iff schema only is set but
	 * table is not.
	 */
	private boolean isOnlySchemaSet() {
		// True only for filters like "sales.x" where "sales" is a schema and "x" is not one of its
		// tables.
		return isSchemaSet() && !isTableSet();
	}
}
