/*
 * Records renames in a RenameMgr, writes its XML to a temporary file, reads it back and asks the
 * loaded manager which server names map to which model names; a second test checks that renaming a
 * table in a Schema keeps its id.
 */
package com.seltatro.coreclasses.rename;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Renames recorded in a model are saved with it and still map the server's old names to the
 * model's new ones after the file is opened again.
 */
public class RenameMgrTest
{
	/**
	 * JUnit creates this folder before each test and deletes it, with the saved model, afterwards.
	 */
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	@Test
	public void renamesSurviveSaveAndOpen() throws Exception
	{
		RenameContext tblCtx = new RenameContext("Table", "sales", "Schema", null, null);
		RenameContext colCtx = new RenameContext("Column", "orders_h", "Table", "sales", "Schema");
		RenameMgr mgr = new RenameMgr();
		mgr.addRename(new Rename(mgr.getNextRenameId(), "orders", "order_hdr"), tblCtx);
		// This rename starts from the new name of the one before, so both join one chain: orders
		// to order_hdr to orders_h.
		mgr.addRename(new Rename(mgr.getNextRenameId(), "order_hdr", "orders_h"), tblCtx);
		mgr.addRename(new Rename(mgr.getNextRenameId(), "qty", "quantity"), colCtx);
		assertEquals(2, mgr.getRenameChains().size());

		Document doc = XmlHelper.getNewDocument();
		Element elmMgr = mgr.asXmlElement(doc);
		doc.appendChild(elmMgr);
		File file = tmp_.newFile("model.xml");
		XmlHelper.writeElement(elmMgr, file);

		RenameMgr loaded = RenameMgr.fromXml(XmlHelper.loadDocument(file).getDocumentElement());
		// Three ids were handed out before saving, so the loaded manager goes on with 4 instead of
		// reusing a saved id.
		assertEquals(4, loaded.getNextRenameId());

		// Server names first, model names second; customers is unchanged on both sides and yields
		// no match.
		List matches = loaded.getRenameMatches(new RenameContext("Table", "sales", "Schema", null, null),
				Arrays.asList("orders", "customers"), Arrays.asList("orders_h", "customers"), true);
		assertEquals(1, matches.size());
		// The chain is followed to its end, past the middle name order_hdr.
		assertEquals("orders_h", RenameMgr.getMatchingNewName(matches, "orders", true));

		// the same table name under another schema was never renamed
		List otherSchema = loaded.getRenameMatches(new RenameContext("Table", "hr", "Schema", null, null),
				Arrays.asList("orders"), Arrays.asList("orders_h"), true);
		assertTrue(otherSchema.isEmpty());
		assertNull(RenameMgr.getMatchingNewName(otherSchema, "orders", true));
	}

	@Test
	public void aRenamedTableKeepsItsIdInTheSchema() throws Exception
	{
		Schema sch = new Schema("sales");
		new Database("shop").add(sch);
		Table table = new Table("orders");
		sch.add(table);
		int id = sch.getId(table);
		sch.rename(table, "orders", "orders_h");
		assertEquals(id, sch.getId(table));
	}
}
