package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.util.ChangeNotifier;

import javax.swing.JInternalFrame;

/**
 * Internal frame holding one element's summary panel for a run, trial or analysis. The
 * subclass fills it on the event thread. Closing goes through the registered close listener.
 */
public abstract class ChartResultFrame extends JInternalFrame implements ResultData
{
	protected int kind;
	protected String elementName;
	protected String subtitle;
	protected String label;
	protected SummaryPanel panel;

	public ChartResultFrame(int kind, String elementName, String label)
	{
		init(kind, elementName, "", label);
		addInternalFrameListener(new CloseFrameListener(this));
	}

	public ChartResultFrame(int kind, String elementName, String subtitle, String label)
	{
		init(kind, elementName, subtitle, label);
		addInternalFrameListener(new CloseWindowListener(this));
	}

	private void init(int kind, String elementName, String subtitle, String label)
	{
		setFrameIcon(Icons.getIcon("EX_SummaryTable"));
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		setResizable(true);
		addInternalFrameListener(Hms.hmsFrame());
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.kind = kind;
		this.elementName = elementName;
		this.subtitle = subtitle;
		this.label = label;
	}

	public int getKind()
	{
		return kind;
	}

	public String getElementName()
	{
		return elementName;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getLabel()
	{
		return label;
	}

	@Override
	public void discard()
	{
		setVisible(false);
		panel = null;
		dispose();
	}

	/** Acts only while visible, so the panel is cleaned up once. */
	public void closeChart()
	{
		if (isVisible())
		{
			setVisible(false);
			panel.cleanup();
			panel = null;
			dispose();
		}
	}

	public void printSummary()
	{
		ChangeNotifier.print(panel, true);
	}
}
