package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.I18n;

import rma.util.RMAIO;

/**
 * Adds an existing stream alignment file to the current project and shows it. The command runs
 * as soon as it is constructed.
 */
public class OpenStreamAlignmentCommand extends AbstractCommand
{
	private final RmaFile file;
	private final Project project;
	private StreamAlignmentContainer container;

	public OpenStreamAlignmentCommand(RmaFile file)
	{
		this.file = file;
		this.project = Browser.getBrowserFrame().getCurrentProject();
		cmdManager.invokeCommand(this);
	}

	/** False when the file can't be read as a stream alignment. */
	public boolean doCommand()
	{
		if (file == null || project == null || project.isNoProject())
			return false;
		container = (StreamAlignmentContainer)project.createManager(StreamAlignmentContainer.class.getName(),
			RMAIO.getFileNameNoExtension(file.getName()), "");
		container.setFile(file);
		container.setMessageTaker(Browser.getBrowserFrame());
		if (!container.readData())
			return false;
		project.addManager(container);
		Browser.getBrowserFrame().displayManager(container);
		return true;
	}

	public boolean undoCommand()
	{
		if (container != null && project.removeManager(container))
			Browser.getBrowserFrame().removeManagerFromAllMaps(container);
		return true;
	}

	public String getCommandMessage()
	{
		Object[] args = {container == null ? file.getName() : container.getName(), file.getParent()};
		return I18n.getI18n("StreamAlignment.OpenedMessage").format(args);
	}
}
