package com.seltatro.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class XmlHelperTest
{
	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	@Test
	public void typedValuesAndCommentsSurviveWriteAndLoad() throws Exception
	{
		Document doc = XmlHelper.getNewDocument();
		Element elmTbl = doc.createElement("Tbl");
		doc.appendChild(elmTbl);
		XmlHelper.setAttr(elmTbl, "x", 12);
		XmlHelper.setAttrBoolAsInt(elmTbl, "pk", true);
		XmlHelper.setAttrNullable(elmTbl, "sch", null);
		XmlHelper.addConditionCommentElm(doc, elmTbl, "");
		Element elmCol = doc.createElement("Col");
		XmlHelper.addConditionCommentElm(doc, elmCol, "column note");
		XmlHelper.addElementSimple(doc, elmCol, "Sql", XmlHelper.removeInvalidXmlChars("select 1\u0001 < 2"));
		elmTbl.appendChild(elmCol);
		Element elmNote = XmlHelper.createElementSimple(doc, "Note", "line1\nline2");
		XmlHelper.addConditionCommentElm(doc, elmNote, "note comment");
		elmTbl.appendChild(elmNote);
		// pages go into section folders that nothing else makes
		File file = new File(tmp_.getRoot(), "tables/t.xml");
		XmlHelper.writeElement(elmTbl, file);

		Element loaded = XmlHelper.loadDocument(file).getDocumentElement();
		assertEquals(12, XmlHelper.getAttrInt(loaded, "x"));
		assertTrue(XmlHelper.getAttrBoolFromInt(loaded, "pk"));
		assertFalse(XmlHelper.getAttrBoolFromInt(loaded, "missing"));
		assertNull(XmlHelper.getAttrNullable(loaded, "sch"));
		// the table has no comment of its own; its column's comment is not taken for it
		assertEquals("", XmlHelper.getConditionComment(loaded));
		Element loadedCol = XmlHelper.getFirstElementByTagName(loaded, "Col");
		assertEquals("column note", XmlHelper.getConditionComment(loadedCol));
		assertEquals("select 1 < 2", XmlHelper.getFirstElementValue(loadedCol, "Sql"));
		// text beside child elements comes back unchanged
		assertEquals("line1\nline2", XmlHelper.getFirstElementValue(loaded, "Note"));
	}

	@Test
	public void brokenFileLoadsAsNull() throws Exception
	{
		File file = tmp_.newFile("broken.xml");
		Files.write(file.toPath(), "<Database><Sch></Database>".getBytes(StandardCharsets.UTF_8));
		assertNull(XmlHelper.loadDocument(file));
		assertNull(XmlHelper.loadDocument(new File(tmp_.getRoot(), "none.xml")));
	}
}
