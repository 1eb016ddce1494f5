/*
 * Helper contract for a diagram panel: it holds a diagram, builds a command from identifiable
 * models dropped at a point, and supplies a property panel for a glyph.
 */
package com.seltatro.sketch.interfaces;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.util.List;

import javax.swing.JPanel;

public interface IDiagramPanelMouseHelper {
    public void setDiagram(Diagram diagram);
    public Command getDropCommand(List<Identifiable> modelsBeingDropped, Point dropPoint);
    public JPanel getPropertyPanel(Glyph glyph);
}
