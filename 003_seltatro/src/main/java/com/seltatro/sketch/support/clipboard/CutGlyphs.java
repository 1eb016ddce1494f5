package com.seltatro.sketch.support.clipboard;

import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CutGlyphs extends Command {

    /**
     * Constructor
     */
    public CutGlyphs() {
        super();
        setProps();
        setCmdChain();
    }
    
    /**
     * Constructor
     * @param srcDiagram the diagram the glyphs were cut from.
     * @param selectedGlyphs the glyphs that were clipped and removed from the diagram.
     */
    private CutGlyphs(final Diagram srcDiagram, List<Glyph> selectedGlyphs) {
            // This constructor skips setProps, so a duplicate relies on cloneCommon to carry its
            // display values.
            srcDiagram_ = srcDiagram;
            selectedGlyphs_ = selectedGlyphs;
            setCmdChain();
    }

	@Override
	protected void execute() {
		// The glyphs are stored on the clipboard before removal, so a paste can still copy them
		// after the cut.
		clipboard_.storeSelectedGlyphs();
		// The source diagram comes from the clipboard, so it is whatever diagram the clipboard
		// loaded when storing; none when no diagram is showing.
		srcDiagram_ = clipboard_.getDiagram();		
		if (srcDiagram_ == null) {
			return;
		}
		// A copy of the list, since the clipboard empties its own list on the next cut or copy.
		selectedGlyphs_ = new ArrayList<Glyph>(clipboard_.getGlyphs());
		srcDiagram_.removeGlyphs2(selectedGlyphs_);		
	}

	@Override
	protected void undo() {
		// Undo puts the same glyph objects back into the source diagram, then empties the
		// clipboard, so a paste after undo finds nothing.
		if (srcDiagram_ == null) {
			return;
		}
		srcDiagram_.initAddGlyphs(selectedGlyphs_);
		clipboard_.clear();			
	}

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;
        putValue(Command.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }

    @Override
    public Command duplicate() {
        // The duplicate shares the same diagram and the same glyph list, so undoing it restores
        // these same glyphs.
        Command cmdNew = new CutGlyphs(srcDiagram_, selectedGlyphs_);
        cloneCommon(cmdNew);
        return cmdNew;
    }
    
    /**
     * One accelerator is used on Mac OS, the other on all other
     * platforms.
     * @return accelerator keystroke
     */
    private Object getAcceleratorStroke() {
        // Shift plus X on every platform, with Command on Mac OS and Control elsewhere.
        KeyStroke windosKeyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_X, 
                                       InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK);
        KeyStroke macKeyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_X, 
                                       InputEvent.META_MASK + InputEvent.SHIFT_MASK);
        if (OsUtil.isMacOs()) {
            return macKeyStroke;
        }
        else {
            return windosKeyStroke;
        }
    }

    private void setCmdChain() {
        // Both constructors attach the shared command chain, so duplicates join the same chain.
        setCommandChain(CommandChainMgr.getCmdChain());
    }
 
    private final GlyphClipboard clipboard_ = GlyphClipboard.getInstance();
    private Diagram srcDiagram_ = null;

    private List<Glyph> selectedGlyphs_ = new ArrayList<Glyph>();
    private final String name_ = "Cut Glyphs";

}
