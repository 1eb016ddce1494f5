/*
 * Builds the HTML text and the title of an end user licence agreement for a numeric software id.
 * The constructor fills two parallel lists, one of paragraph titles and one of paragraph bodies,
 * and getEulaHtml then walks them together to emit one numbered paragraph per pair. Only id 0 has
 * text and a name; any other id is passed to StrHelper.throwProgExcept.
 */
package com.seltatro.coreclasses.eula;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BasicEulaTextSvr returns a displayable text list
 * that is in html format.
 */

public final class BasicEulaTextSvr implements IEulaTextSvr
{

	public BasicEulaTextSvr(int softwareId)
	{
		// softwareId_ has to be set before initInfo runs, because initInfo and getSoftwareName
		// both switch on it.
		softwareId_ = softwareId;
		initInfo();
	}

	public String getEulaHtml()
	{
		StringBuffer sb = new StringBuffer("");
		// count is the index into paragraphTitles_ and, once incremented, the number shown, so the
		// first pair reads title index 0 and prints "1.&nbsp;".
		int count = 0;
		Iterator it = paragraphTexts_.iterator();
		while (it.hasNext())
		{
			String paragraphText = (String) it.next();
			// The lists are paired by position, so each title has to sit at the same index as its
			// body or the headings shift onto the wrong paragraphs.
			String paragraphTitle = (String) paragraphTitles_.get(count);
			count++;
			sb.append("<p class=\"eula\">" + count + ".&nbsp; <b>" + paragraphTitle + ":</b></br>\n");
			// Only the body goes through StrHelper.processHtml; the title is inserted into the
			// markup as it is.
			sb.append(StrHelper.processHtml(paragraphText));
			sb.append("</p>\n\n");
		}
		return sb.toString();
	}

	public String getEulaTitle()
	{
		// Three parts joined by single spaces: the "eula.label" resource, the "for.label" resource
		// and the software name for the current id.
		String title = ResMgr.getRes("eula.label") + " " + ResMgr.getRes("for.label") + " " + getSoftwareName();
		return title;
	}

	private String getSoftwareName()
	{
		String softwareName = "???";
		// Only id 0 is mapped to a resource name; any other id goes to throwProgExcept.
		switch (softwareId_)
		{
			case 0:
				softwareName = ResMgr.getRes("dbwrench.name");
				break;
			default:
				StrHelper.throwProgExcept("Unrecognized softwareId: " + softwareId_);
		}
		return softwareName;
	}

	private void initInfo()
	{
		// New lists are created on every call, so paragraphs are never added twice to old entries.
		paragraphTitles_ = new ArrayList();
		paragraphTexts_ = new ArrayList();
		switch (softwareId_)
		{
			case 0:
				initDbWrenchText();
				break;
			default:
				StrHelper.throwProgExcept("Unrecognized softwareId: " + softwareId_);
		}
	}

	/**
	 * Each title add is followed at once by the add of its body, which keeps the two lists the
	 * same length; the seven pairs come out numbered 1 to 7.
	 */
	private void initDbWrenchText()
	{
		paragraphTitles_.add("Definition");
		paragraphTexts_.add(getDefinitionText());
		paragraphTitles_.add("Copying and Distribution");
		paragraphTexts_.add("You are granted the right to install and use this software. However, only you are authorized to use the software.  If other users wish to use this software they must download and agree to this agreement themselves and purchase any required license(s).");
		paragraphTitles_.add("Copyright Protection");
		paragraphTexts_.add("All portions of this software are protected by copyright. This includes, but is not limited to, any graphics, help files and configuration files. This software and portions of it may not be used in other software without prior written approval of the vendor.");
		paragraphTitles_.add("Indemnity");
		paragraphTexts_.add("You agree to indemnify the vendor, its employees, agents, owners, officers, directors against any and all claims, damages, losses, expenses, liabilities, including reasonable attorneys' fees incurred from using, downloading, or installing this software. You also agree that the vendor is not responsible for any of the consequences incurred by the download of malicious software, such as, but not limited to, viruses, trogan horses and worms.");
		paragraphTitles_.add("Warranty and Liability");
		paragraphTexts_.add("This software is provided 'as is' and 'with all faults' without any claims to reliability, accuracy, level of quality, and usabilty. It is provided without any warranty, expressed or implicit. It is the user's responsibility to ensure all data and schema from their databases is backed up appropriately during use of this software. You assume all risk and responsibility for loss or corruption of data, schema, hardware failure, other application corruption, operating system failure and system configuration incurred during use of this software.  The vendor is not responsible for any down time or lost production due its use.");
		paragraphTitles_.add("SSL Connections");
		paragraphTexts_.add("DbWrench provides the option to request a SSL connection. It is the responsibility of the user to ensure that their SSL setup is secure and that communication between their server and DbWrench is in SSL.");
		paragraphTitles_.add("Commercial Software");
		paragraphTexts_.add("This software is commercial software and is not freeware. It can be used free of charge during a 7 day trial period. Use of this software beyond the 7 day free trial requires the purchase of user license(s).");
	}

	/**
	 * Gives the body of the first paragraph, "Definition".
	 */
	private String getDefinitionText()
	{
		String defText = "This end user license agreement is between you, your company, its affilliates, its agents (collectively 'you') and Example Vendor Ltd ('vendor') regarding the DbWrench software and accompanying documentation ('software'). By downloading, installing, using, or copying this software you agree to the terms of this agreement.  If you do not agree you are not authorized to download, install or use the software.";
		defText.replaceAll("softwareName", getSoftwareName());
		return defText;
	}

	/**
	 * Chooses which text set and which name are used; fixed once the object is built.
	 */
	private int softwareId_;
	/**
	 * Titles in display order, one for each entry of paragraphTexts_ at the same index.
	 */
	private List paragraphTitles_;
	private List paragraphTexts_;

}
