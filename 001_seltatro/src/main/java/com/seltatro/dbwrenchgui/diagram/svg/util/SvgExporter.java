/*
 * Exports a diagram to an SVG file. It records the target file in the diagram's properties, builds
 * the root svg element and its DOM document, appends the defs element and then each diagram
 * element, and passes the tree to SvgFileWriter, whose result it returns.
 */
package com.seltatro.dbwrenchgui.diagram.svg.util;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrenchgui.diagram.svg.DiagramSvgBldr;
import com.seltatro.dbwrenchgui.diagram.svg.elmBldr.SvgElmBldr;
import com.seltatro.sketch.core.Diagram;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgExporter {
    private Diagram diagram;
    private Element svgElm;
    private Document doc;


    public ITestResult exportDiagram(File file, Diagram diagram) {
        this.diagram = diagram;
        ITestResult result;

        storeFilePath(file);
        buildSvgElm();
        addDiagramElms();

        SvgFileWriter fileWriter = new SvgFileWriter();
        result = fileWriter.write(svgElm, file);

        return result;
    }


    /**
     * Uses the diagram field that exportDiagram sets, so that field must already be set when this
     * is called on its own.
     */
    public void storeFilePath(File file) {
        diagram.getDiagramProps().setSvgFile(file);
    }

    private void buildSvgElm() {
        SvgElmBldr elmBldr = new SvgElmBldr();
        svgElm = elmBldr.buildElm(diagram);
        doc = elmBldr.getDoc();
    }

    private void addDiagramElms() {
        // Built on the document taken from buildSvgElm, so every appended element belongs to the
        // same document as svgElm.
        DiagramSvgBldr diagramSvgBldr = new DiagramSvgBldr(doc, diagram);
        svgElm.appendChild(diagramSvgBldr.getDefsElm());

        for (Element elm : diagramSvgBldr.getDiagramElms()) {
            svgElm.appendChild(elm);
        }
    }

}
