package rma.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Options panel framed by a border whose title is a component (a check box, say); the panel's
 * fields go in getContentPane.
 */
public class RMACompTitledPanel extends DefaultJPanel
{
	private final JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JPanel contentPane = new JPanel();

	public RMACompTitledPanel()
	{
		super(new BorderLayout());
		JPanel frame = new JPanel(new BorderLayout());
		frame.setBorder(BorderFactory.createEtchedBorder());
		frame.add(contentPane, BorderLayout.CENTER);
		add(titlePanel, BorderLayout.NORTH);
		add(frame, BorderLayout.CENTER);
	}

	public JPanel getContentPane()
	{
		return contentPane;
	}

	/** The component shown as the title. */
	public void setTitleComponent(JComponent title)
	{
		titlePanel.removeAll();
		titlePanel.add(title);
		revalidate();
	}
}
