package com.seltatro.coreclasses.file;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * BasicFileUseMgr keeps the recently used files and the last used path
 * for each file type.
 */
public final class BasicFileUseMgr implements IFileUseMgr, IXmlable, IObservable
{

	/**
	 * The maps are built here so that every known nameId has a list and a last-path entry before
	 * use.
	 */
	public BasicFileUseMgr(IFilePathSvr filePathSvr)
	{
		filePathSvr_ = filePathSvr;
		buildMaps();
	}

	private void buildMaps()
	{
		recentFilesMap_.put(DATABASE_ID, new ArrayList());
		recentFilesMap_.put(SQL_SCRIPT_ID, new ArrayList());
		recentFilesMap_.put(JPEG_ID, new ArrayList());
		recentFilesMap_.put(PNG_ID, new ArrayList());
		recentFilesMap_.put(SVG_ID, new ArrayList());
		lastPathMap_.put(DATABASE_ID, null);
		lastPathMap_.put(SQL_SCRIPT_ID, null);
		lastPathMap_.put(JPEG_ID, null);
		lastPathMap_.put(PNG_ID, null);
		lastPathMap_.put(SVG_ID, null);
	}

	public static String clazz()
	{
		return "BasicFileUseMgr";
	}

	// private method for setting the last path for a given nameId
	private void setLastPath(String nameId, String path)
	{
		lastPathMap_.put(nameId, path);
	}

	// private method for getting the last path for a given nameId
	private String getLastPath(String nameId)
	{
		return (String) lastPathMap_.get(nameId);
	}

	private List truncateList(List list, int maxCount)
	{
		// Lists at or under maxCount are returned as the same object; longer ones are copied, for
		// example 5 entries with a limit of 4 give a new list of the first 4.
		if ((list.size() > 0) && (list.size() > maxCount))
		{
			return new ArrayList(list.subList(0, maxCount));
		} else
		{
			return list;
		}
	}

	private String getPrefNameId(String nameId)
	{
		String prefNameId = "";
		if (nameId.equals(DATABASE_ID))
		{
			prefNameId = "filePath.desc.db";
		} else if (nameId.equals(SQL_SCRIPT_ID))
		{
			prefNameId = "filePath.desc.script";
		} else if (nameId.equals(JPEG_ID))
		{
			prefNameId = "filePath.desc.jpeg";
		} else if (nameId.equals(PNG_ID))
		{
			prefNameId = "filePath.desc.png";
		} else if (nameId.equals(SVG_ID))
		{
			// SVG shares the PNG preference key, so both read the same stored path.
			prefNameId = "filePath.desc.png";
		} else
		{
			throwUnsupportedNameId(nameId);
		}
		return prefNameId;
	}

	private void throwUnsupportedNameId(String nameId)
	{
		StrHelper.throwProgExcept("Unsupported nameId: " + nameId);
	}

	/**
	 * addRecentFile adds the most recent file to the list of files
	 */
	public void addRecentFile(String nameId, File file, boolean saveFlag)
	{
		// A fresh File is built from the path so that equals-based removal below matches an
		// earlier entry with the same path.
		File fileDup = new File(file.getPath());
		// get the list of files for the nameId
		List filesList = (List) recentFilesMap_.get(nameId);
		// remove any same named file so that there is only one entry
		List removeList = new ArrayList();
		removeList.add(fileDup);
		// Taking out the old entry before inserting at the front moves a reopened file to the top
		// instead of listing it twice.
		filesList.removeAll(removeList);
		// insert the most recent file at the beginning
		filesList.add(0, fileDup);
		// reduce the size of the list to MAX_RECENT_FILES
		recentFilesMap_.put(nameId, truncateList(filesList, MAX_RECENT_FILES));
		// set the default path for the file
		setLastPath(nameId, fileDup.getParent());
		// Passing false lets fromXml fill the lists without saving once per file.
		if (saveFlag)
		{
			// save the preferences
			filePathSvr_.save();
		}
		// Observers are notified even when nothing is saved.
		notifyObservers(new UpdateChain(fileDup));
	}

	/**
	 * getDefaultFile checks the last path used for the file type. If it is
	 * not there it asks the file path server for the path information, and
	 * falls back to an empty path. If level is null the path itself is
	 * returned as a file, otherwise the level name and extension are added
	 * to the path.
	 */
	public File getDefaultFile(String nameId, INamed level)
	{
		File defaultFile = null;
		// get the default directory if it exists
		String defaultPath = getLastPath(nameId);
		// if no default path then get it from the prefs
		if (defaultPath == null)
		{
			// Only reached when this nameId has no last path yet, so a path from addRecentFile
			// takes priority over the preference.
			FilePath filePath = filePathSvr_.getFilePath(getPrefNameId(nameId));
			if (filePath != null)
			{
				defaultPath = filePath.getPath();
			}
		}
		if (defaultPath == null)
		{
			// An empty path with a level gives a name such as "/level.xml" on Unix, because the
			// separator is still added.
			defaultPath = "";
		}
		if (level != null)
		{
			defaultFile = new File(defaultPath + File.separator + level.getName() + "."
				+ getFileExtension(nameId));
		} else
		{
			defaultFile = new File(defaultPath);
		}
		return defaultFile;
	}

	public String getFileExtension(String nameId)
	{
		String ext = "";
		if (nameId.equals(DATABASE_ID))
		{
			ext = "xml";
		} else if (nameId.equals(SQL_SCRIPT_ID))
		{
			ext = "sql";
		} else if (nameId.equals(JPEG_ID))
		{
			ext = "jpg";
		} else if (nameId.equals(PNG_ID))
		{
			ext = "png";
		} else if (nameId.equals(SVG_ID))
		{
			ext = "svg";
		} else
		{
			throwUnsupportedNameId(nameId);
		}
		return ext;
	}

	public int getMaxRecentFile()
	{
		return MAX_RECENT_FILES;
	}

	public List getRecentFiles(String nameId)
	{
		List list = (List) recentFilesMap_.get(nameId);
		// A copy is returned so that callers can't change the stored list.
		return new ArrayList(list);
	}

	public File getMostRecentFile(String nameId)
	{
		File lastFile = null;
		List recentFiles = getRecentFiles(nameId);
		if (!recentFiles.isEmpty())
		{
			lastFile = (File) recentFiles.get(0);
		}
		return lastFile;
	}

	public Element asXmlElement()
	{
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(clazz());
		Element elmRecentFiles = doc.createElement("RecentFiles");
		// TreeMap keys come out in sorted order, and each nameId becomes an element name.
		Iterator itNameIds = recentFilesMap_.keySet().iterator();
		while (itNameIds.hasNext())
		{
			String nameId = (String) itNameIds.next();
			Element elmNameId = doc.createElement(nameId);
			List files = (List) recentFilesMap_.get(nameId);
			Iterator itFiles = files.iterator();
			while (itFiles.hasNext())
			{
				File file = (File) itFiles.next();
				Element elmFile = doc.createElement("File");
				elmFile.setAttribute("Path", file.getPath());
				elmNameId.appendChild(elmFile);
			}
			elmRecentFiles.appendChild(elmNameId);
		}
		element.appendChild(elmRecentFiles);
		return element;
	}

	public static BasicFileUseMgr fromXml(Element element, IFilePathSvr filePathSvr)
	{
		BasicFileUseMgr mgr = new BasicFileUseMgr(filePathSvr);
		// The nameIds are read one by one from fixed constants, so only known types are loaded.
		Element elmRecentFiles = XmlHelper.getFirstElementByTagName(element, "RecentFiles");
		listFromXml(mgr, DATABASE_ID, elmRecentFiles);
		listFromXml(mgr, SQL_SCRIPT_ID, elmRecentFiles);
		listFromXml(mgr, JPEG_ID, elmRecentFiles);
		listFromXml(mgr, PNG_ID, elmRecentFiles);
		listFromXml(mgr, SVG_ID, elmRecentFiles);
		return mgr;
	}

	private static void listFromXml(BasicFileUseMgr mgr, String nameId, Element elmRecentFiles)
	{
		Element elmNameId = XmlHelper.getFirstElementByTagName(elmRecentFiles, nameId);
		NodeList nodes;
		if (elmNameId != null)
		{
			nodes = elmNameId.getElementsByTagName("File");
		} else
		{
			// an empty node list when the element is missing
			nodes = new IIOMetadataNode();
		}
		// added oldest first so that the first entry ends up most recent
		for (int i = nodes.getLength() - 1; i >= 0; --i)
		{
			String filePath = ((Element) nodes.item(i)).getAttribute("Path");
			File file = new File(filePath);
			mgr.addRecentFile(nameId, file, false);
		}
	}

	public String getName()
	{
		return clazz();
	}

	/**
	 * setName has no effect since clazz is returned
	 */
	public void setName(String newName)
	{
		// do nothing, name is not changeable
	}

	// observable interface items
	// BasicObservable member
	private BasicObservable observable_ = new BasicObservable();

	/**
	 * Returns the number of observers.
	 */
	public int getObserverCount()
	{
		return observable_.getObserverCount();
	}

	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}

	/**
	 * Adds an observer
	 * 
	 * @param observer
	 */
	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);
	}

	/**
	 * Notifies the observers
	 */
	public void notifyObservers(UpdateChain chain)
	{
		if (chain == null)
		{
			chain = new UpdateChain();
		}
		// The manager adds itself to the chain before observers see it.
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	/**
	 * Removes an observer
	 */
	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);
	}

	// preference items
	public static final String DATABASE_ID = "Database";
	public static final String SQL_SCRIPT_ID = "SqlScript";
	public static final String JPEG_ID = "JPEG";
	public static final String PNG_ID = "PNG";
	public static final String SVG_ID = "SVG";
	/**
	 * Each recent-file list holds at most 4 entries; older ones are dropped.
	 */
	public static final int MAX_RECENT_FILES = 4;

	// private map
	private IFilePathSvr filePathSvr_;
	private Map recentFilesMap_ = new TreeMap();
	private Map lastPathMap_ = new TreeMap();
}
