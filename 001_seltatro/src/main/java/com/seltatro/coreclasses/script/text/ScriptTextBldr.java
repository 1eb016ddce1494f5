/*
 * Renders a script tree to text by walking nested scripts depth first. It writes each script's
 * comment, each leaf step's command text with its comment, and a line feed after every script.
 * Output builds up in one shared StringBuilder that asText(IScript) replaces on every call, so one
 * instance must not render two scripts at the same time.
 */
package com.seltatro.coreclasses.script.text;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.util.Validator;

import java.util.Iterator;

public class ScriptTextBldr{

    private StringBuilder sb;

    public ScriptTextBldr(){}

    public String asText(IScript script){

        sb = new StringBuilder();

        breakdownScript(script);

        return sb.toString().trim();
    }


    public String asText(IStep step){

        if (step instanceof IScript){

            return asText((IScript)step);
        }

        // A non-script step is expected to carry a String as its execute object; any other type
        // fails this cast.
        return (String)(step.getExecuteObject());
    }


    private void appendSemiColon(){

        int length = sb.length();

        if (length > 3){

            String endStr = sb.substring(length - 2, length - 1);

            if (endStr.equals(";") == false){

                sb.append(";\n");
            }
        }
    }

    private void breakdownScript(IScript script){

        processScript(script);

        Iterator it = script.values().iterator();
        IStep step = null;

        while (it.hasNext()){

            step = (IStep)(it.next());

            if (step instanceof IScript){

                breakdownScript((IScript)step);
            }
            else{

                processText(step);
            }
        }

        postProcessScript(script);
    }


    private void processText(IStep step){

        String comment = step.getComment();

        if (Validator.isStringValid(comment)){

            sb.append(formatComment(comment, false));
        }

        String cmdText = (String)(step.getExecuteObject());

        sb.append(cmdText);

        appendSemiColon();

        // A step flagged to omit the line feed leaves the next step's text on the same line.
        if (step.getOmitLineFeed() == false){

            sb.append("\n");
        }
    }


    private void processScript(IScript script){

        if (Validator.isStringValid(script.getComment())){

            sb.append(formatComment(script.getComment(), true));
        }
    }


    private void postProcessScript(IScript script){

        sb.append("\n");
    }


    private String formatComment(String cmm, boolean isScriptCmm){

        String preDelimit = "/* ";

        //check we are not including extra delimiters
        if (cmm.indexOf("/*") >= 0){

            preDelimit = "";
        }

        String postDelimit = " */";

        if (cmm.indexOf("*/") >= 0){

            postDelimit = "";
        }

        StringBuilder sb = new StringBuilder(preDelimit + cmm + postDelimit + "\n");

        if (isScriptCmm){

            sb.append("\n");
        }

        return sb.toString();
    }
}
