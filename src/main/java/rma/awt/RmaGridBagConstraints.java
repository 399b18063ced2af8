package rma.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints whose insets are copied, so shared Insets are never changed through it.
 */
public class RmaGridBagConstraints extends GridBagConstraints
{
	public RmaGridBagConstraints()
	{
		super();
	}

	public RmaGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
			(Insets)insets.clone(), ipadx, ipady);
	}
}
