package com.seltatro.coreclasses.help;

import com.seltatro.coreclasses.element.Range;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StrHelperTest
{
	@Test
	public void columnCsvSplitsBackAsTheXmlReadersExpect()
	{
		List<String> cols = Arrays.asList("id", "ver");
		assertEquals(cols, Arrays.asList(StrHelper.getCsvList(cols).split(", ")));
		assertEquals("", StrHelper.checkComma(""));
		assertEquals(", ", StrHelper.checkComma("DELETE"));
	}

	@Test
	public void lineRangeAndWordsForTheEditor()
	{
		String text = "ab\ncd\nef";
		Range caretOnSecondLine = StrHelper.getEolRange(text, new Range(4, 4));
		assertEquals(2, caretOnSecondLine.getStart());
		assertEquals(5, caretOnSecondLine.getEnd());
		assertEquals('\n', text.charAt(caretOnSecondLine.getStart()));
		Range firstLine = StrHelper.getEolRange(text, new Range(0, 0));
		assertEquals(0, firstLine.getStart());
		assertEquals(2, firstLine.getEnd());

		assertEquals("abc", StrHelper.getWordAtPos("select abc ", 10));
		assertTrue(StrHelper.isWholeWord(7, 3, "SELECT ABC FROM"));
		assertFalse(StrHelper.isWholeWord(7, 3, "SELECT ABCD"));
		assertEquals(0, StrHelper.getClosestPreviousOccurence("/* x */ y", "/*", 5));
		assertEquals(-1, StrHelper.getClosestPreviousOccurence("/* x */ y", "*/", 5));
	}

	@Test
	public void sqlTextCleaning()
	{
		assertEquals("select '--x' from t \n x",
				StrHelper.removeComments("select '--x' from t -- c\n/* b */x"));
		String src = "from(orders),x";
		String clean = StrHelper.removePunctuation(src);
		assertEquals(src.length(), clean.length());
		assertTrue(clean.indexOf(" orders ") >= 0);
		String proc = "create proc p(a int, b numeric(2)) as";
		assertEquals(proc.lastIndexOf(')'), StrHelper.getClosingBracketPos(proc, 0));
		assertEquals("\\d users", StrHelper.cleanParameterizedInput("  \\d \t users ;"));
	}

	@Test
	public void valueTests()
	{
		assertTrue(StrHelper.isNumeric("-1.25"));
		assertFalse(StrHelper.isNumeric("1d"));
		assertFalse(StrHelper.isNumeric("NaN"));
		assertFalse(StrHelper.isInteger("1.5"));
		assertFalse(StrHelper.isInteger(StrHelper.NULL_STR));
		assertTrue(StrHelper.isZeroValue("0000-00-00 00:00:00"));
		assertFalse(StrHelper.isZeroValue("10"));
		assertNull(StrHelper.parseDate("2009-02-30"));
		assertNotNull(StrHelper.parseDateTime("2009-02-03 10:11:12"));
		assertNull(StrHelper.parseDateTime("2009-02-03"));
	}
}
