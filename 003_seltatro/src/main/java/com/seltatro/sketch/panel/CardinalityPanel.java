/*
 * Shows a labelled combo box of cardinalities beside a painted preview of a relation joint, drawn
 * in the ER notation the option manager currently holds, and tells registered observers when the
 * user picks a different value. The constructor builds the combo from the supplied list before
 * laying it out, and only then attaches the action listener. Each user selection redraws the
 * preview and sends an UpdateChain carrying the chosen cardinality, with this panel appended.
 * Observer bookkeeping is handed to a BasicObservable, and setting the selection from code
 * bypasses both the redraw and the notification.
 */
package com.seltatro.sketch.panel;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.linkStrategies.CenterDirect;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;
import com.seltatro.sketch.relation.primitive.JointPrimitiveCalc;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel offering the user a dropdown, which they can use to select
 * a cardinality. Also provides a preview image.
 */
public class CardinalityPanel extends JPanel implements IObservable {
  private List cardinalities_;
  private BasicObservable observable_;
  private JLabel lblPrompt_;
  private JComboBox cboCardinality_;
  private ActionListener lisCardi_;
  
  /** pre: no args can be null */
  public CardinalityPanel(String prompt, List cardinalities) {
    lblPrompt_ = new JLabel(prompt);
    // The list only seeds the combo box; buildControls copies it into a Vector, so later changes
    // to the caller's list do not reach the dropdown.
    cardinalities_ = cardinalities;
    observable_ = new BasicObservable();
    // Must run before setupGui, because the layout adds and sizes the combo box and addListeners
    // registers on it.
    buildControls();
    setupGui();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Repainting the preview on every normal paint keeps it visible after resizes and overlaps,
    // not only after a selection.
    drawImage(g);
  }

  public void setSelectedCardinality(Cardinality cardinality) {
    // Detaching the listener around the change keeps a programmatic selection from redrawing and
    // from notifying observers, which would echo the change back to whoever set it.
    cboCardinality_.removeActionListener(lisCardi_);
    cboCardinality_.setSelectedItem(cardinality);
    cboCardinality_.addActionListener(lisCardi_);
  }
  
  public Cardinality getSelectedCardinality() {
    return (Cardinality)cboCardinality_.getSelectedItem();
  }

  private IErNotation getErNotation() {
    return DbwErNotationFactory.getInstance().getOptionMgrNotation();
  }
  
  private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
    addListeners();
  }
  
  private void buildControls() {
    Vector v = new Vector(cardinalities_);
    cboCardinality_ = new JComboBox(v);
  }
  
  private void layoutComponents() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(lblPrompt_);
    add(Box.createHorizontalStrut(8));
    add(cboCardinality_);
    add(Box.createHorizontalStrut(4));
  }
  
  private void setCosmetics() {
    // Control sizing
    cboCardinality_.setPrototypeDisplayValue("XXXXXXXX");
    Dimension commonSize = cboCardinality_.getMinimumSize();
    cboCardinality_.setMaximumSize(commonSize);
  }

  private void setNames() {
    cboCardinality_.setName("cboCardinality");
  }
  
  private void addListeners() {
    lisCardi_ = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshCardinality();
      }
    };
    cboCardinality_.addActionListener(lisCardi_); 
  }
  
  private void refreshCardinality() {
    // Draws at once on the current graphics context rather than waiting for a repaint; getGraphics
    // can return null when the panel is not displayable, and drawImage tolerates that.
    drawImage(getGraphics());
    notifyObservers(new UpdateChain(getSelectedCardinality()));
  }
  
  private void drawImage(Graphics g) {
    // The glyph starts 8 pixels right of the combo's right edge and halfway down the panel; a
    // combo at x=60 with width 80 in a 25-pixel-high panel gives a start of (148, 12), with the
    // height halved by integer division.
    double startX = cboCardinality_.getLocation().getX() 
        + cboCardinality_.getWidth() + 8;
    double startY = getHeight()/2;
    Point2D start = new Point2D.Double(startX, startY);
    IErNotation erNotation = getErNotation();
    JointDimensionCalc jntDimCalc = 
      new JointDimensionCalc(1.0);
    JointPrimitiveCalc jntPrimitiveCalc = 
       new JointPrimitiveCalc(start, 0.0, jntDimCalc);
    JointGlyph glyph = new JointGlyph(erNotation, jntPrimitiveCalc, 
        getSelectedCardinality(), Colors.getBlueKeyword(), "test", 
        "link", new CenterDirect(), false);
    List shapes = glyph.getDrawables();
    // The glyph is built even when there is no graphics context; only the painting is skipped.
    if(g != null) {
      Graphics2D gfx = (Graphics2D)g;
      gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
      Zoom zoom = new Zoom(1.0);
      for(Iterator it = shapes.iterator(); it.hasNext();) {
        EnhancedShape eShape = (EnhancedShape)it.next();
        eShape.draw(gfx, zoom);
      }
    }
  }
  
  /** returns number of IObservers; if empty, returns 0 */
  public int getObserverCount() {
    return observable_.getObserverCount();
  }

  /** removes all IObservers */
  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  /** adds a new IObserver */
  public void addObserver(IObserver observer) {
    observable_.addObserver(observer);
  }
  
  /** notifies all IObservers */
  public void notifyObservers(UpdateChain chain) {
    if(chain == null) {
      chain = new UpdateChain();
    }
    // The panel appends itself to the chain, starting an empty chain when given null, so observers
    // can see where the update came from.
    chain.add(this);
    observable_.notifyObservers(chain);
  }

  /** removes an IObserver */
  public void removeObserver(IObserver observer) {
    observable_.removeObserver(observer);
  }
}
