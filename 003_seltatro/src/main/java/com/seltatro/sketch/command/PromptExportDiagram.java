package com.seltatro.sketch.command;

import com.seltatro.coreclasses.file.IFileUseMgr;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramExporter;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.util.LogUtil;

import java.io.File;

/**
 * Prompts for a file and exports a diagram to it in one format (png, jpg or svg). The folder of
 * the last export of that format is offered first, and the file chosen is recorded as the recent
 * file of the format.
 */
public class PromptExportDiagram extends Command
{
	private final Diagram diagram_;
	private final IDrawableOrderer drawableOrderer_;
	private final String formatName_;
	private final IFileUseMgr fileUseMgr_;
	private final String name_;

	/**
	 * @param formatName an image format name of ImageIO, or "svg".
	 * @param name the menu text.
	 */
	public PromptExportDiagram(Diagram diagram, IDrawableOrderer drawableOrderer, String formatName, IFileUseMgr fileUseMgr, String name)
	{
		diagram_ = diagram;
		drawableOrderer_ = drawableOrderer;
		formatName_ = formatName;
		fileUseMgr_ = fileUseMgr;
		name_ = name;

		setProps();
	}

	@Override
	protected void execute()
	{
		File file = GuiMessageHelper.promptForFileNB(getDefaultFile());

		if (file != null)
		{
			try
			{
				DiagramExporter.export(diagram_, drawableOrderer_, formatName_, file);

				if (fileUseMgr_ != null)
				{
					fileUseMgr_.addRecentFile(getFileUseName(), file, true);
				}
			}
			catch (Exception e)
			{
				LogUtil.printStackTrace(e);
				GuiMessageHelper.showGeneralAppErrMsg(null, "The diagram could not be exported to " + file.getPath() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * The diagram name with the format's extension, in the folder of the last file of this format.
	 */
	private File getDefaultFile()
	{
		File folder = null;

		if (fileUseMgr_ != null)
		{
			File lastFile = fileUseMgr_.getDefaultFile(getFileUseName(), null);

			if (lastFile != null)
			{
				folder = lastFile.isDirectory() ? lastFile : lastFile.getParentFile();
			}
		}

		return new File(folder, diagram_.getName() + "." + formatName_);
	}

	private String getFileUseName()
	{
		return DiagramExporter.mapToFileUseName(formatName_);
	}

	@Override
	protected void undo()
	{
	}

	@Override
	protected void setProps()
	{
		String display = getDoPrefix() + name_;
		putValue(NAME, display);
		putValue(SHORT_DESCRIPTION, display);
		putValue(LONG_DESCRIPTION, display);
	}

	@Override
	public Command duplicate()
	{
		Command cmdNew = new PromptExportDiagram(diagram_, drawableOrderer_, formatName_, fileUseMgr_, name_);
		cloneCommon(cmdNew);
		return cmdNew;
	}
}
