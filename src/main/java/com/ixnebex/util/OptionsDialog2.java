/*
 * Modal dialog for choosing a JDK directory. The constructor builds the layout, then attaches an
 * OptionsCommandListener to the button panel, then fills the chooser with the given path. This
 * order matters because addListeners and setText both use components that buildContent creates.
 * The listener records accept or cancel in the accepted flag and hides the dialog. After the
 * dialog closes, callers read isAccepted and getJdkDirectory.
 */
package com.ixnebex.util;

import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * For setting options
 *
 */
class OptionsDialog2 extends RMAJDialog
{
	final RmaStack stack;
	
	private RmaFileChooserField jdkDirChooser;

    private ButtonCmdPanel buttonPanel;

	/** flag that is true if dialog has been accepted */
	protected boolean accepted;


	public OptionsDialog2(RmaStack aParent, String jdkDirectory)
	{
		super(aParent, true);
		stack = aParent;
		buildContent();
		addListeners();
		// Must come after buildContent, which creates jdkDirChooser; before that call the field is
		// null.
		jdkDirChooser.setText(jdkDirectory);
		super.pack();
		super.setLocationRelativeTo(getParent());
	}

	protected void buildContent()
	{
		setTitle("Options");
		getContentPane().setLayout( new GridBagLayout() );

		// JDK Directory
		JLabel label = new JLabel("JDK Directory:");
		label.setDisplayedMnemonic('J');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx		=	0;
		c.gridy		=	0;
		c.weightx	=	0.0;
		c.weighty	=	0.0;
		c.anchor	=	GridBagConstraints.NORTHWEST;
		c.fill		=	GridBagConstraints.NONE;
		c.insets	=	RMAInsets.INSETS5505;
		getContentPane().add( label, c );

		jdkDirChooser = new RmaFileChooserField();
		jdkDirChooser.setOpenDirectory();
		label.setLabelFor(jdkDirChooser);
		c.gridx		=	1;
		c.gridy		=	0;
		c.weightx	=	1.0;
		c.weighty	=	0.0;
		c.anchor	=	GridBagConstraints.NORTHWEST;
		c.fill		=	GridBagConstraints.HORIZONTAL;
		c.insets	=	RMAInsets.INSETS5505;
		getContentPane().add( jdkDirChooser, c );
		
		
		
		// Wire up command buttons
		buttonPanel = new ButtonCmdPanel(12);
		c.gridx = 0;
		// Row 10 leaves unused rows between the chooser and the buttons. The tiny weighty is the
		// only nonzero one, so this row takes all spare height, and the SOUTHWEST anchor keeps the
		// buttons at the bottom.
		c.gridy	= 10;
		c.weightx = 1.0;
		c.weighty = 1e-05;
		// Spans both the label column and the chooser column.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RMAInsets.INSETS5505;
		getContentPane().add(buttonPanel,c);
	}

	protected void addListeners()
	{		
		buttonPanel.addCmdPanelListener(new OptionsCommandListener(this));
	}

	/**
	 * @return the selected JDK directory
	 */
	public String getJdkDirectory()
	{
		return jdkDirChooser.getPath();
	}

	/**
	 * @return true if the dialog was accepted
	 */
	public boolean isAccepted()
	{
		// This flag stays false unless the listener recorded an accept command.
		return accepted;
	}
}
