package com.seltatro.dbwrench.diagram.column;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbTableTextBuilder;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the computed text elements which make up the text of a column,
 * such as the column name, datatype etc. This class caches the text lines of a column which
 * is rendered on a table. This class will only refresh this cached collection when the column changes.
 */
public final class ColumnTextLineStore{
	
	public ColumnTextLineStore(final DbTableGlyph tableGlyph, final Column column){
		this.column = column;
		this.tableTextBldr = new DbTableTextBuilder(tableGlyph);
	}
	
	/**
	 * Returns a collection detailing all the text of a column to be drawn. When the column changes or needs to be refreshed we will recalculate
	 * the entire collection. Otherwise the previous collection is returned.
	 * @param inColumn The column.
	 * @param start The top-left of where the text will be drawn.
	 * @return The collection of text which makes up a column's text.
	 */
	public List<GlyphTextLine> getColumnGlyphTexts(final Column inColumn, final Point2D start){
		// The cache is rebuilt only when nothing has been built yet or when the passed column
		// differs from the stored one by equals(); a new start point alone does not trigger a
		// rebuild, so the old positions stay in use.
		final boolean needsRefresh = this.getNeedsRefresh(inColumn);
		
		if(needsRefresh){
			this.start = start;
			this.refresh();
		}
		
		// The same list instance is returned on every call and is cleared and refilled in place on
		// a refresh, so callers holding it see it change.
		return this.textLines;
	}
	
//return the name of the column
	public String getColumnNm(){
		return this.column.getName();
	}
	
//PRIVATE METHODS
	private void refresh(){
		// The builder must compute its text lines before they are read back, otherwise
		// populateArray would collect stale or missing lines.
		this.buildTextLines();
		this.populateArray();
	}
	
	private void populateArray(){
		// Clearing first keeps repeated refreshes from piling up duplicate lines.
		this.textLines.clear();
		
		//add all the text elems in the order they need to be drawn on the column
		this.addIfNotNull(this.tableTextBldr.getAutonumberTextLine());
		this.addIfNotNull(this.tableTextBldr.getColumnDefaultTextLine());
		this.addIfNotNull(this.tableTextBldr.getColumnNmTextLine());
		this.addIfNotNull(this.tableTextBldr.getDataTypeTextLine());
		this.addIfNotNull(this.tableTextBldr.getEndBracketLine());
		this.addIfNotNull(this.tableTextBldr.getIsArrayTextLine());
		this.addIfNotNull(this.tableTextBldr.getLengthTextLine());
		this.addIfNotNull(this.tableTextBldr.getScaleTextLine());
		this.addIfNotNull(this.tableTextBldr.getSignedTextLine());
		this.addIfNotNull(this.tableTextBldr.getSpacerTextLine());
		this.addIfNotNull(this.tableTextBldr.getStartBracketLine());
		
		this.addIfNotNull(this.tableTextBldr.getCommaTextLine());
		this.addIfNotNull(this.tableTextBldr.getCommentTextLine());
	}
	
//only add the shapes to the collection if its not null
	private void addIfNotNull(final GlyphTextLine textLine){
		if(textLine != null){
			this.textLines.add(textLine);
		}
	}
	
	private boolean getNeedsRefresh(final Column inColumn){
		// On the first call this also creates the list, so it has a side effect and must run
		// before the list is read.
		final boolean notInit = this.textLines == null;
		
		if(notInit){
			this.textLines = new ArrayList<GlyphTextLine>();
		}
		
		// inColumn must not be null, or this throws; the comparison is against the column given to
		// the constructor, which never changes.
		final boolean columnChanged = !inColumn.equals(this.column);
		final boolean needsRefresh = notInit || columnChanged;
		
		return needsRefresh;
	}
	
	private void buildTextLines(){
		// The stored column is used, not the one passed to getColumnGlyphTexts.
		tableTextBldr.buildColumnGlyphTexts(this.column, this.start);
	}
	
//FIELDS
	private final Column column;
	private List<GlyphTextLine> textLines;
	
	private final DbTableTextBuilder tableTextBldr;
	private Point2D start;
}
