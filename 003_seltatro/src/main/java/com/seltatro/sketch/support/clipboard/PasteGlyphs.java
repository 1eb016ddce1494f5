package com.seltatro.sketch.support.clipboard;

import com.seltatro.coreclasses.element.IDiagramCopyable;
import com.seltatro.coreclasses.system.OsUtil;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.diagram.layout.LayoutGlyphsDisp;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IAutoAddedGlyph;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Paste glyphs from the clipboard
 */
public class PasteGlyphs extends Command {

    /**
     * Use default paste point.
     */
    public PasteGlyphs() {
        // Keeping the shared constant lets checkPastePoint tell, by identity, that no point was
        // given.
        pastePt_ = DEFAULT_PASTE_PT;
        init();
    }
    
    public PasteGlyphs(final Point pastePt) {
        pastePt_ = pastePt;
        init();
    }
    
    /**
     * Constructor
     * @param destination the diagram to paste the glyphs into.
     * @param glyphCopies the glyphs to paste.
     */
    private PasteGlyphs(final Diagram destination, final List<Glyph> glyphCopies, 
                        final Point pastePt) {
        // The duplicate shares the copies list, so its undo removes the same glyph objects.
        destinationDiagram_ = destination;
        glyphCopies_ = glyphCopies;
        pastePt_ = pastePt;
        setCmdChain();
    }
        
	@Override
	protected void execute() {
	    
	    // A table glyph from another database design stops the paste before anything is changed or
	    // copied.
	    cbGlyphs_ = clipboard_.getGlyphs();
	    if (cbGlyphs_ != null) {
	        for (Glyph glyph : cbGlyphs_) {
                if (glyph instanceof DbTableGlyph) {
                    DbTableGlyph dbTableGlyph = (DbTableGlyph)glyph;
                    Database clipboardDb = dbTableGlyph.getTable().getSchema().getDb();
                    Database currentDb = LookupUtil.findDb();
                    // Designs are compared by name only, so two databases with the same name pass
                    // this check.
                    if (!(clipboardDb.getName().equals(currentDb.getName()))) {
                        GuiMessageHelper.showInputErrMsg(null, "Glyph Paste", 
                                    "Glyphs can not be copied between database designs.");
                        return;
                    }
	            }
	        }
	    }

		// The destination is the diagram that is current at execute time, not when the command was
		// made.
		clipboard_.loadCurrentDiagram();
		destinationDiagram_ = clipboard_.getDiagram();
		if (destinationDiagram_ == null) {
			return;
		}
		
		// This must run after the destination is known, because it reads that diagram's last mouse
		// point.
		checkPastePoint();
		
	    createGlyphCopies();
        
		// Add, select, then lay out; the layout gets the final paste point as its anchor.
		destinationDiagram_.initAddGlyphs(glyphCopies_);
        destinationDiagram_.setSelectedGlyphs2(glyphCopies_);
        LayoutGlyphsDisp layoutGlyphsDisp = new LayoutGlyphsDisp();
        layoutGlyphsDisp.layoutGlyphs(destinationDiagram_, glyphCopies_, pastePt_);
	}
	
	@Override
	protected void undo() {
		if (destinationDiagram_ == null) {
			return;
		}
		destinationDiagram_.removeGlyphs2(glyphCopies_);				
	}
		
    @Override
    protected void setProps() {
        String display = getDoPrefix() +  "Paste Glyphs";
        putValue(Command.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        // Mnemonic Y, while the accelerator uses V with Shift.
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_Y);
        putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }
    
    /**
     * One accelerator is used on Mac OS, the other on all other
     * platforms.
     * @return accelerator keystroke
     */
    private Object getAcceleratorStroke() {
        KeyStroke keyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_V, 
                                       InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK);
        KeyStroke macKeyStroke = 
                KeyStroke.getKeyStroke(KeyEvent.VK_V, 
                                       InputEvent.META_MASK + InputEvent.SHIFT_MASK);
        if (OsUtil.isMacOs()) {
            return macKeyStroke;
        }
        else {
            return keyStroke;
        }
    }

    @Override
    public Command duplicate() {
         Command cmdNew = new PasteGlyphs(destinationDiagram_, glyphCopies_, pastePt_);
         cloneCommon(cmdNew);
        return cmdNew;
    }

    /**
     * Create copies of every glyph on the clipboard.
     */
    private void createGlyphCopies() {
        // The viewport is stored first because translate reads it when no paste point is set.
        storePasteDiagramVpRect();
        glyphCopies_ = new ArrayList<Glyph>();
        for (Glyph oldGlyph : cbGlyphs_) {
            if (oldGlyph instanceof IDiagramCopyable) {
                IDiagramCopyable copyable = (IDiagramCopyable)oldGlyph;
                // Create a copy of the glyph for the paste diagram.
                @SuppressWarnings("unchecked")
                Glyph newGlyph = (Glyph)copyable.copy(destinationDiagram_);
                translate(oldGlyph, newGlyph);
                // Auto-added copies are moved but kept out of the list, so they are not added,
                // selected or removed on undo here.
                if (!(newGlyph instanceof IAutoAddedGlyph)) {
                    glyphCopies_.add(newGlyph);
                }
            }
        }        
    }
    
    private Point getPasteOrigin() {
        // A paste point, given or taken from the mouse, wins; the viewport margin is used only
        // when it is null.
        if (pastePt_ != null) {
            return pastePt_;
        }
        
        // For a viewport at (100, 200) this gives (115, 215).
        return new Point(vpRect_.x + VP_MARGIN, vpRect_.y + VP_MARGIN);
    }

    private void init() {
        setCmdChain();
        setProps();                
    }

    /**
     * Translate the glyph copy to the paste origin.
     * @param oldGlyph the source glyph.
     * @param newGlyph the copy glyph.
     */
    private void translate(Glyph oldGlyph, Glyph newGlyph) {
        Point pasteOrigin = getPasteOrigin();
        int originX = pasteOrigin.x;
        int originY = pasteOrigin.y;
        Point relPt = clipboard_.getRelativePosition(oldGlyph);
        // Each copy keeps its offset within the clipboard group; an origin of (50, 50) and a
        // relative point of (10, 20) move it to (60, 70).
        Point newPt = new Point(originX + relPt.x, originY + relPt.y);
        newGlyph.move(newPt);
    }
    
    /**
     * Store viewport rectangle of the paste diagram for later
     * use when pasting the glyphs.
     */
    private void storePasteDiagramVpRect() {
        vpRect_ = destinationDiagram_.getViewportRect();
        // An empty rectangle at (0, 0) stands in, so the fallback origin becomes (15, 15).
        if (vpRect_ == null) {
            vpRect_ = new Rectangle();
        }                
    }
    
    private void setCmdChain() {
        setCommandChain(CommandChainMgr.getCmdChain());
    }
    
    /*
     * If the default paste point is in use, use the last mouse pt when known.
     */
    private void checkPastePoint() {
        // Identity, not equals: a caller passing its own Point(50, 50) keeps that point and the
        // mouse point is ignored.
        if (pastePt_ == DEFAULT_PASTE_PT) {
            Point lastMousePt = destinationDiagram_.getLastMousePt(); 
            if (lastMousePt != null) {
                pastePt_ = lastMousePt;
            }
        }
    }

    
    
    private final GlyphClipboard clipboard_ = GlyphClipboard.getInstance();
    /**
     * Null until execute runs, and when no diagram is showing; undo then does nothing.
     */
    private Diagram destinationDiagram_ = null;
    private List<Glyph> cbGlyphs_ = new ArrayList<Glyph>();
    private List<Glyph> glyphCopies_ = null;
    private Rectangle vpRect_ = null;
    private final String name_ = "Paste Glyphs";
    private Point pastePt_ = null;
    
    /*
     * Default paste point, replaced by the last mouse pt when known.
     */
    private static final Point DEFAULT_PASTE_PT = new Point(50, 50);
    /*
     * Without a paste point, the origin is (VP_Xpt + 15, VP_Ypt + 15)    
     */
    private static final int VP_MARGIN = 15;

}
