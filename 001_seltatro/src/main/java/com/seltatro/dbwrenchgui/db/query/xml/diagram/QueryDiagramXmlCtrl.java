/*
 * Converts a query's sketch Diagram to and from a QryDiagram element that holds a RnCf
 * render-config child followed by a DiaProps child. Writing goes through an instance: asXmlElement
 * takes the diagram's render config and props and hands each to its own serializer. Reading is
 * static: fromXml finds the first RnCf and DiaProps elements by tag, rebuilds each, and then
 * builds the Diagram from the query name and the render config.
 */
package com.seltatro.dbwrenchgui.db.query.xml.diagram;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.xml.DiagramProps;
import com.seltatro.sketch.xml.RenderConfigXmlCtrl;
import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
	<QryDiagram>
		<RnCf></RnCf>
		<DiaProps></DiaProps>
	</QryDiagram>
 */
public final class QueryDiagramXmlCtrl{
	public static final String QUERY_DIAGRAM_NM = "QryDiagram";

	public Element asXmlElement(Document doc, Diagram diagram){
		Element elmQueryDiagram = XmlHelper.createElementSimple(doc, QUERY_DIAGRAM_NM, "");
		RenderConfig rc = diagram.getRenderConfig();
		elmQueryDiagram.appendChild(this.getRcElm(doc, rc));
		elmQueryDiagram.appendChild(this.getPropsElm(doc, diagram.getDiagramProps()));
		return elmQueryDiagram;
	}

	private Element getRcElm(Document doc, RenderConfig rc){
		return getRcXmlCtrl().asXmlElement(doc, rc);
	}

	private Node getPropsElm(Document doc, DiagramProps props){
		return props.asXmlElement(doc);
	}

	private static RenderConfigXmlCtrl getRcXmlCtrl(){
		return new RenderConfigXmlCtrl();
	}

	/*
		static, needs no instance; builds the diagram from its xml element
	 */
	public static Diagram fromXml(Element elmDiagram, String queryNm){
		// The render config is read first because the Diagram constructor needs it; the props can
		// only be attached after construction.
		RenderConfig rc = getRc(elmDiagram);
		DiagramProps props = getPropsFromXml(elmDiagram);
		Diagram diagram = new Diagram(queryNm, rc);
		diagram.setDiagramProps(props);
		return diagram;
	}

	private static RenderConfig getRc(Element elmDiagram){
		// RnCf and DiaProps are literal tag names here, so they must match what
		// RenderConfigXmlCtrl and DiagramProps write.
		Element elmRc = XmlHelper.getFirstElementByTagName(elmDiagram, "RnCf");
		return getRcXmlCtrl().fromXml(elmRc);
	}

	private static DiagramProps getPropsFromXml(Element elmDiagram){
		DiagramProps props = new DiagramProps();
		Element elmProps = XmlHelper.getFirstElementByTagName(elmDiagram, "DiaProps");
		props.fromXml(elmProps);
		return props;
	}
}
