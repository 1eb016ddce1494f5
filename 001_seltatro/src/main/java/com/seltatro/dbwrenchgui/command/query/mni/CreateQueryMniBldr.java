/*
 * Builds the "Create Query" menu item for a diagram, with its enabled state set by the current
 * selection. Without selected table glyphs, the item stays disabled and shows a tooltip from the
 * resource key. With a selection, the selected glyphs are turned into tables and wrapped in an
 * `AddQueryCmd`, and the item is rebuilt from that command. Both outcomes get the same
 * accelerator.
 */
package com.seltatro.dbwrenchgui.command.query.mni;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.table.SelectedTableGlyphExtractor;
import com.seltatro.dbwrench.diagram.table.TableExtractor;
import com.seltatro.dbwrench.diagram.table.TableGlyphSelectedChecker;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.query.command.prompt.query.AddQueryCmd;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Builds and controls enabled property of the create query mni. */
public final class CreateQueryMniBldr {
    public static final String CREATE_QUERY_STR = "Create Query";

    /** Ctor. */
    public CreateQueryMniBldr() {
    }

    public JMenuItem getCreateQueryMni(Diagram diagram, Database db) {
        JMenuItem mni = new JMenuItem(CREATE_QUERY_STR);
        mni.setMnemonic(KeyEvent.VK_C);
        // The item starts disabled and is enabled only in the branch where tables are selected.
        mni.setEnabled(false);
        TableGlyphSelectedChecker checker = new TableGlyphSelectedChecker();
        boolean hasTableGlyphsSelected = checker.hasTableGlyphsSelected(diagram);
        if (hasTableGlyphsSelected) {
            SelectedTableGlyphExtractor extractor = new SelectedTableGlyphExtractor();
            List<DbTableGlyph> glyphs = extractor.getSelectedGlyphs(diagram);
            TableExtractor tableExtractor = new TableExtractor();
            List<Table> tables = tableExtractor.extractTables(glyphs);
            Command cmd = new AddQueryCmd(db, tables);
            cmd.putValue(Action.SMALL_ICON, Icons.PROC);
            // This replaces the item created above, so its mnemonic no longer applies; the enabled
            // flag and text are set again on the new item.
            mni = GuiHelper.getMenuItemFromCmd(cmd);
            mni.setEnabled(true);
            // The fixed label is put back after the item is built from the command.
            mni.setText(CREATE_QUERY_STR);
        }
        else {
            mni.setToolTipText(App.getRes("enabled.if.table.selected.msg"));
        }
        // The accelerator is set after the branch so both the enabled and the disabled item get
        // Alt+Shift+U.
        mni.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
                KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
        return mni;
    }
}
