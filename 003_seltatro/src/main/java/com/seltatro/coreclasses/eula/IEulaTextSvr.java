package com.seltatro.coreclasses.eula;

/**
 * Serves the text of the end user licence agreement.
 */
public interface IEulaTextSvr
{
	/**
	 * @return the agreement as HTML, ready for an editor pane
	 */
	String getEulaHtml();

	/**
	 * The title shown with the HTML text from getEulaHtml.
	 */
	String getEulaTitle();
}
