/*
 * Lays out foreign-key links as right-angle lines anchored at key column rows. updateLinks builds
 * one FkRightAngleLinkCtrl per link and gives it row heights derived from the font. It then moves
 * and rotates the link's child and parent joints to the positions the controller computed. Next it
 * asks a RightAngleLinesCtrl, once per distinct child table, for line shapes keyed by link name,
 * and sets those shapes on each link. Until setFont runs, all heights are zero and the scale
 * factor is one.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.display.IFontDependent;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Font;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KeyToKeyStrategy
    implements LinkStrategy, IFontDependent {

  private Database db_;
  private Font font_ = null;

	/**
	 * Header, row and separator heights all come from the font line height in setFont and are
	 * pushed into every link controller by setHeights.
	 */
	private double headerHeight_ = 0d;
	private double standardRowHeight_ = 0d;
	private double separatorHeight_ = 0d;
  private double scaleFactor_ = 1d;

  /**
   * Built with the initial scale of 1; setFont later passes each new scale through
   * setFontScaleFactor, so this constructor value only holds until the first font is set.
   */
  private JointDimensionCalc jntDimCalc = new JointDimensionCalc(scaleFactor_);

	public static final String XML_NM = "KeyToKeyStrategy";
  public static final String DISPLAY_NM = "Primary Key to Foreign Key Column";
  public static final int STRATEGY_ID = 2;

  public KeyToKeyStrategy(Database db) {
		this.db_ = db;
  }

  /**
   * Every element of links is cast to ForeignKeyGlyph, so the list must hold only those; the same
   * list is returned with its shapes replaced.
   */
  @Override
	public NamedList updateLinks(NamedList links) {
    RightAngleLinesCtrl lineCalcCtrl = new RightAngleLinesCtrl();

    // Joint size and parallel gap are set once per call and shared by the line calculation for all
    // links.
    setJointDimensions(lineCalcCtrl);

		// first establish child and parent directions on links
		List chdTbls = new ArrayList();
		Map linkCtrlsMap = new HashMap();
		Iterator it = links.iterator();
		while (it.hasNext()) {
			ForeignKeyGlyph lnk = (ForeignKeyGlyph)it.next();

			FkRightAngleLinkCtrl linkCtrl = new FkRightAngleLinkCtrl(db_, lnk);
			setHeights(linkCtrl);
			linkCtrl.refreshCalcs();
			moveJoints(lnk, linkCtrl);
			rotateJoints(lnk, linkCtrl);

			// The line calculator looks controllers up through this map by name.
			linkCtrlsMap.put(linkCtrl.getName(), linkCtrl);
			Table chdTbl = lnk.getForeignKey().getChdTbl();
			// A child table is added once per link, so a table that is the child of several links
			// appears here several times.
			chdTbls.add(chdTbl);
		}

		Map linkLinesMap = new HashMap();
		List chdTblsDoneDotNotes = new ArrayList();
		Iterator itChdTbls = chdTbls.iterator();
		while (itChdTbls.hasNext()) {
			Table chdTbl = (Table)itChdTbls.next();
			String chdTblDotNotes = chdTbl.getDotNote();
			// Deduplicating on the dot-note means a table that is the child of three links
			// triggers one getLinkLines call, not three.
			if (!chdTblsDoneDotNotes.contains(chdTblDotNotes)) {
				Map tblLinkLinesMap = lineCalcCtrl.getLinkLines(
						links, linkCtrlsMap, chdTbl);
				// putAll lets a later table's entry replace an earlier one with the same link
				// name.
				linkLinesMap.putAll(tblLinkLinesMap);

				chdTblsDoneDotNotes.add(chdTblDotNotes);
			}
		}

		Iterator itLinksB = links.iterator();
		while (itLinksB.hasNext()) {
			ForeignKeyGlyph lnk = (ForeignKeyGlyph)itLinksB.next();

			// Shapes are matched by link name; a link with no entry keeps its old shapes, and both
			// its name and all available keys are logged.
			List linesList = (List)linkLinesMap.get(lnk.getName());
			if (linesList != null) {
				lnk.setShapes(linesList);
			} else {
				LogUtil.logErr("KeyToKeyStrat.lines not found for:"
						+ lnk.getName());
        LogUtil.logErr("Valid maps keys for lines are: "
            + StrHelper.getCsvList(new ArrayList(linkLinesMap.keySet())));
			}
		}

		return links;
	}

  @Override
	public boolean getAreLinksMovable() {
		return false;
  }

	private void moveJoints(Link link, FkRightAngleLinkCtrl ctrl) {

		// moving the joints (anchor points) on the link
		// here setup the joint points on the actual link
		// so that the lines that will be created by calculator will
		// be based on the actual location of the anchor points.
		// and anchor offsets on the link will be based on these

		Point2D ptChild = new Point2D.Double(ctrl.getChildX(), ctrl.getChildY());
		Point2D ptParent = new Point2D.Double(ctrl.getParentX(), ctrl.getParentY());

		link.moveJoint(link.getChildJointName(), ptChild);
		link.moveJoint(link.getParentJointName(), ptParent);
	}

	private void rotateJoints(Link link, FkRightAngleLinkCtrl ctrl) {
		// a little tricky - need to rotate the joint so it "points" to other joint.

		link.rotateJoint(link.getChildJointName(),
		    getRotateAngle(ctrl.getChildEdge()));

		link.rotateJoint(link.getParentJointName(),
		    getRotateAngle(ctrl.getParentEdge()));
	}


	/**
	 * Edge 3 turns the joint a half turn; any other edge value leaves it at 0 degrees.
	 */
	private double getRotateAngle(int edge) {
		return (edge == 3) ? 180d : 0d;
	}


	private void setJointDimensions(RightAngleLinesCtrl lineCalcCtrl) {
		lineCalcCtrl.setJointHeight(jntDimCalc.getHeight());
		lineCalcCtrl.setJointLength(jntDimCalc.getLength());

		// The 10-unit gap grows with the font, e.g. a scale factor of 1.5 gives 15.
		double parallelGapCalc = 10d * scaleFactor_;
		lineCalcCtrl.setParallelGap(parallelGapCalc);
	}

	private void setHeights(FkRightAngleLinkCtrl linkCtrl) {
		linkCtrl.setHeaderHeight(headerHeight_);
		linkCtrl.setStandardRowHeight(standardRowHeight_);
		linkCtrl.setSeparatorHeight(separatorHeight_);
		linkCtrl.refreshCalcs();
	}

  @Override
  public void setFont(Font font) {
    this.font_ = font;
	// A line height of 16 gives rows and header of 16 and a separator of 4.8.
	int vertStep = GuiHelper.getFontLineHeight(font);
	standardRowHeight_ = vertStep;
	headerHeight_ = standardRowHeight_;
	separatorHeight_ = 0.3 * standardRowHeight_;
    scaleFactor_ = RenderConfig.calcScaleFactor(font);
    jntDimCalc.setFontScaleFactor(scaleFactor_);
  }
  @Override
  public Font getFont() {
    return this.font_;
  }

  @Override
  public String getName() {
    return XML_NM;
  }
  @Override
  public int getStrategyId() {
    return STRATEGY_ID;
  }

  @Override
  public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		return XmlHelper.createElementSimple(doc, "LinkStrategy", getName());
  }

  @Override
  public void setDiagram(Diagram d) {
    // no diagram needed
  }

  @Override
  public Diagram getDiagram() {
    // setDiagram stores nothing, so there is never a diagram to return.
    return null;
  }
}
