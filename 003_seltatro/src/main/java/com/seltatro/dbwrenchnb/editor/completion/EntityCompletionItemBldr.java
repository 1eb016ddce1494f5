/*
 * Offers names of database objects from the lookup database whose names start with the typed
 * prefix, narrowed by the qualified phrase. The phrase is split on dots. A known schema as its
 * first part, and a table of that schema as its second, narrows the search. With no schema,
 * database-wide lists are used. With a schema only, that schema's schemas-level objects are
 * offered. With a table, that table's columns, indexes, triggers and foreign keys are offered.
 * Every call rebuilds items_ and the context fields, so results never carry over between calls.
 */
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
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class EntityCompletionItemBldr
{
    private static EntityCompletionItemBldr instance__ = null;

    private List<CodeCompletionItem> items_ = new ArrayList<>();

	private Database							db_;
	private Schema								schema;
	private Table								table;
	private String								lcPrefix;
	private String								lcPhrase;
	private String[]							parts;
	private int									dotCount;
	public static final String					DOT_SPLIT_STR			= "\\.";
	private String								schemaPrefix;

    public static EntityCompletionItemBldr getInstance()
    {
        if (instance__ == null) {
			instance__	= new EntityCompletionItemBldr();
		}
        return instance__;
    }

	/**
	 * Returns an empty list when no database is posted to the lookup. Otherwise the steps must run
	 * in order: the split parts feed the schema check, and the schema feeds the table check.
	 * Example: phrase "sales." with prefix "or" sets only the schema, so names in sales that start
	 * with "or" come from its tables, procs, views and sequences. A copy of items_ is returned.
	 */
	public List<CodeCompletionItem> getCompletionItems(final String currentPrefix, final String currentPhrase)
	{
        items_ = new ArrayList<>();

		db_			= LookupUtil.getLookupDb();
		lcPhrase	= currentPhrase.toLowerCase();
		lcPrefix	= currentPrefix.toLowerCase();

		if (db_ != null)
		{
			calcDotCount();

			checkSchemaSet();
			checkTableSet();

			initSchemaPrefix();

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

		return new ArrayList<>(items_);
	}

	private void initSchemaPrefix()
	{
		schemaPrefix	= isSchemaSet() ? (schema.getName() + ".") : "";
	}

	/**
	 * Prefix matching ignores case, but the duplicate check compares exact names. A name shared by
	 * several object kinds is listed once, with the icon of the first kind added, in the order
	 * schemas, tables, procs, views, sequences, columns, indexes, triggers, foreign keys. The
	 * duplicate check scans the whole list, so its cost grows with the item count.
	 */
	private void addCompletionItem(final String name, final ImageIcon icon)
	{
		final String	nameLC		= name.toLowerCase();
		final boolean	matchesPrefix	= (nameLC.startsWith(lcPrefix));
		final boolean	emptyPrefix		= lcPrefix.isEmpty();

		if (emptyPrefix || matchesPrefix)
		{
			final boolean	isDup		= isDuplicateEntry(name);

			if (!isDup)
			{
				final CodeCompletionItem	item	= new CodeCompletionItem(name, icon);
				items_.add(item);
			}
		}
	}

	private void addSchemaNms()
	{
		if (isSchemaSet()) {
			return;
		}

		for (final Schema sch : db_.getSchemas())
		{
			addCompletionItem(sch.getName(), Icons.SCHEMA);
		}
	}

	private void addTblNms()
	{
		if (isTableSet()) {
			return;
		}

		final List<Table>		tbls		= isSchemaSet() ? schema.getTables()
															: db_.getAllTablesGen();

		for (final Table tbl : tbls)
		{
			addCompletionItem(tbl.getName(), Icons.TABLE);
		}
	}

	private void addProcNms()
	{
		if (isTableSet()) {
			return;
		}

		final List<Proc>		procs		= isSchemaSet() ? schema.getProcs()
															: db_.getAllProcs();

		for (final Proc proc : procs)
		{
			addCompletionItem(proc.getName(), Icons.PROC);
		}
	}
	private void addViewNms()
	{
		if (isTableSet()) {
			return;
		}

		final List<View>		views		= isSchemaSet() ? schema.getViews()
															: db_.getAllViewsGen();

		for (final View view : views)
		{
			addCompletionItem(view.getName(), Icons.VIEW);
		}
	}

	private void addSeqNms()
	{
		if (isTableSet()) {
			return;
		}
		final List<Sequence>	seqs		= isSchemaSet() ? schema.getSequences()
															: db_.getAllSeqs();
		for (final Sequence seq : seqs)
		{
			addCompletionItem(seq.getName(), Icons.SEQUENCE);
		}
	}

	/**
	 * Column, index, trigger and foreign-key names are skipped when only a schema is known. They
	 * come from the table when one is set, and from the whole database when neither is set.
	 */
	private void addColNms()
	{
		if (isOnlySchemaSet()) {
			return;
		}

		final List<Column>		cols		= isTableSet() ? table.getColumns()
															: db_.getAllColumns();

		for (final Column col : cols)
		{
			addCompletionItem(col.getName(), Icons.COLUMN);
		}
	}

	private void addIdxNms()
	{
		if (isOnlySchemaSet()) {
			return;
		}

		final List<Index>		idxs		= isTableSet() ? table.getIndexes()
															: db_.getAllIndexes();

		for (final Index idx : idxs)
		{
			addCompletionItem(idx.getName(), Icons.INDEX);
		}
	}

	private void addTrgNms()
	{
		if (isOnlySchemaSet()) {
			return;
		}

		final List<Trigger>		trgs		= isTableSet() ? table.getTriggers()
															: db_.getAllTriggers();

		for (final Trigger trg : trgs)
		{
			addCompletionItem(trg.getName(), Icons.TRIGGER);
		}
	}

	private void addFkNms()
	{
		if (isOnlySchemaSet())
		{
			return;
		}

		final List<ForeignKey>		fks		= isTableSet() ? table.getFks()
																: db_.getAllFKs();

		for (final ForeignKey fk : fks)
		{
			addCompletionItem(fk.getName(), Icons.FOREIGN_KEY);
		}
	}

	private boolean isDuplicateEntry(final String name)
	{
		boolean	isDup	= false;

		for (final CodeCompletionItem	item : items_)
		{
			if (item.getText().equals(name))
			{
				isDup	= true;
				break;
			}
		}

		return isDup;
	}

	/**
	 * String.split drops trailing empty strings. So "sales.orders." gives parts ["sales","orders"]
	 * and a dotCount of 1, "" gives [""] with a dotCount of 0, and "." gives an empty array with a
	 * dotCount of -1.
	 */
	private void calcDotCount()
	{
		parts		= lcPhrase.split(DOT_SPLIT_STR);
		dotCount	= parts.length - 1;
		LogUtil.logMsg(this, "lcPhrase: " + lcPhrase);
		LogUtil.logMsg(this, "dotCount: " + dotCount);
	}

	/**
	 * The parts.length check covers phrases such as "." whose split leaves no parts. The first
	 * part counts only when it names an existing schema of the database.
	 */
	private void checkSchemaSet()
	{
		schema	= null;

		if (lcPhrase.contains(".") && parts.length > 0)
		{
			final String firstStr					= parts[0];
			if (!firstStr.isEmpty() && db_.contains(Schema.getClassName(), firstStr))
			{
				schema	= db_.getSchema(firstStr);
			}
		}
	}

	/**
	 * The table is checked only inside the schema found above, so a second part without a
	 * recognised first part never sets a table.
	 */
	private void checkTableSet()
	{
		table	= null;
		if (parts.length > 1)
		{
		   final String	secondStr	= parts[1];
			if (!secondStr.isEmpty() && ((schema != null )))
			{
				if (schema.contains(Table.getClassName(), secondStr))
				{
					table	= schema.getTable(secondStr);
				}
			}
		}
	}

	private boolean isSchemaSet() {
		return schema != null;
	}

	private boolean isTableSet() {
		return table != null;
	}

	private boolean isOnlySchemaSet() {
		return isSchemaSet() && !isTableSet();
	}
}
