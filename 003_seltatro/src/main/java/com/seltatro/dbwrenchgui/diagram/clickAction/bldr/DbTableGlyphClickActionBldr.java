/*
 * Creates the click actions that a table glyph offers, each bound to one table and sharing the
 * size and mouse calculators handed in at construction. Table-level actions need only that stored
 * state. Column actions also take the column, the foreign-key action also takes the diagram, and
 * the add-column action takes an insertion index. Every call returns a new instance, and
 * DbTableGlyphClickActionCtrl keeps one builder per refresh and caches what it returns by name.
 */
package com.seltatro.dbwrenchgui.diagram.clickAction.bldr;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.clickAction.column.AddColumnClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.DeleteColumnClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetFkClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetIndexClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetNullClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetPkClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.DeleteTableClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.SetTableDetailsClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.SetTablePropsClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.ShowDataClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;

/**
 * Its fields are final, so when zoom, font or table change, the controller builds a new builder
 * instead of updating this one.
 */
final class DbTableGlyphClickActionBldr {

	private final ClickActionSizeCalc sizeCalc;
	private final Table table;
	private final ClickActionMouseCalc mouseCalc;

	DbTableGlyphClickActionBldr( ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table ) {
		this.table = table;
		this.sizeCalc = sizeCalc;
		this.mouseCalc = mouseCalc;
	}

	public IClickAction buildShowDataClickAction() {
		return new ShowDataClickAction(this.sizeCalc, this.mouseCalc, this.table );
	}

	IClickAction buildSetTablePropsClickAction( ) {
		return new SetTablePropsClickAction(this.sizeCalc, this.mouseCalc, this.table);
	}

	IClickAction buildSetTableDetailsClickAction() {
		return new SetTableDetailsClickAction(this.sizeCalc, this.mouseCalc, this.table );
	}

	IClickAction buildDeleteTableClickAction() {
		return new DeleteTableClickAction(this.sizeCalc, this.mouseCalc, this.table);
	}

	IClickAction buildSetPkClickAction( Column column ) {
		return new SetPkClickAction(this.sizeCalc, this.mouseCalc, this.table, column);
	}

	/**
	 * Unlike the other column actions, the null toggle is given only the column, not the table.
	 */
	IClickAction buildNullClickAction(Column column ) {
		return new SetNullClickAction(this.sizeCalc, this.mouseCalc, column);
	}

	/**
	 * The diagram is passed per call rather than stored, and this is the only build method that
	 * receives it.
	 */
	IClickAction buildSetFkClickAction(Diagram diagram, Column column) {
		return new SetFkClickAction(this.sizeCalc, this.mouseCalc, diagram, this.table, column);
	}

	IClickAction buildSetIndexClickAction(Column column ) {
		return new SetIndexClickAction(this.sizeCalc, this.mouseCalc, this.table, column);
	}

	IClickAction buildDeleteColumnClickAction(Column column) {
		return new DeleteColumnClickAction( this.sizeCalc, this.mouseCalc, this.table, column );
	}

	/**
	 * Takes a position instead of a Column, so the action targets an insertion slot rather than an
	 * existing column.
	 */
	IClickAction buildAddColumnClickAction(int colInsertPos ) {
		return new AddColumnClickAction( this.sizeCalc, this.mouseCalc, this.table, colInsertPos);
	}
}
