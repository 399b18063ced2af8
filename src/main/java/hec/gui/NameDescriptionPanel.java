/*
 * Lays out a name row and an optional description row as label and text-field pairs on a grid,
 * with labels in column 0 and fields stretching across column 1. The name travels through the
 * Swing component name property, so getName and setName read and write the name field rather than
 * the component's own name. The name field's document and input verifier can be replaced, and
 * listeners on it can be added or removed, so callers can react to typing.
 */
package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;

/**
 * Name and description fields on a grid (rows 0 and 1); callers may add more rows below.
 */
public class NameDescriptionPanel extends JPanel
{
	protected JLabel _nameLabel = new JLabel("Name:");
	protected RmaJTextField _nameTxt = new RmaJTextField();
	protected JLabel _descriptionLabel = new JLabel("Description:");
	protected RmaJTextField _descriptionTxt = new RmaJTextField();

	/** Bit 1 of options shows the description row. */
	public NameDescriptionPanel(long options)
	{
		super(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(_nameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		// Thirty columns set the field's preferred width; the horizontal fill and the weight of
		// 1.0 let it grow beyond that.
		_nameTxt.setColumns(30);
		add(_nameTxt, gbc);
		_nameLabel.setLabelFor(_nameTxt);
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Weight and fill are reset so the description label keeps its natural size instead of
		// taking the settings of the name field.
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(_descriptionLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_descriptionTxt, gbc);
		_descriptionLabel.setLabelFor(_descriptionTxt);
		// The lowest bit of options decides the row: 1L shows the description, and 0L hides both
		// its label and its field.
		setDescriptionVisible((options & 1L) != 0);
	}

	@Override
	public String getName()
	{
		// Surrounding blanks are dropped, so "  Dam 1 " is returned as "Dam 1".
		return _nameTxt.getText().trim();
	}

	@Override
	public void setName(String name)
	{
		// The superclass constructor runs before field initializers, so _nameTxt is still null if
		// setName is called during that time.
		if (_nameTxt != null)
			_nameTxt.setText(name);
	}

	public String getDescription()
	{
		return _descriptionTxt.getText().trim();
	}

	public void setDescription(String description)
	{
		_descriptionTxt.setText(description);
	}

	public void setNameLabel(String label)
	{
		_nameLabel.setText(label);
	}

	public void setNameFieldDocument(Document doc)
	{
		_nameTxt.setDocument(doc);
	}

	public void setDescriptionVisible(boolean visible)
	{
		_descriptionLabel.setVisible(visible);
		_descriptionTxt.setVisible(visible);
	}

	/**
	 * The listener is attached to whatever document the field holds now; a later
	 * setNameFieldDocument leaves it on the old document.
	 */
	public void addNameDocumentListener(DocumentListener l)
	{
		_nameTxt.getDocument().addDocumentListener(l);
	}

	public void removeNameDocumentListener(DocumentListener l)
	{
		_nameTxt.getDocument().removeDocumentListener(l);
	}

	public void setNameInputVerifier(InputVerifier verifier)
	{
		_nameTxt.setInputVerifier(verifier);
	}
}
