package hec.client;

import java.text.MessageFormat;

/**
 * The summary of a new workspace shown before it is created: {name, description, unit system,
 * time zone} as HTML.
 */
class WatershedSummaryFormat extends MessageFormat
{
	WatershedSummaryFormat()
	{
		super("<html><b>The new watershed will be created with these settings:</b><br><br>"
				+ "<table><tr><td><b>Name:</b></td><td>{0}</td></tr>"
				+ "<tr><td valign=top><b>Description:</b></td><td>{1}</td></tr>"
				+ "<tr><td><b>Unit System:</b></td><td>{2}</td></tr>"
				+ "<tr><td><b>Time Zone:</b></td><td>{3}</td></tr></table></html>");
	}
}
