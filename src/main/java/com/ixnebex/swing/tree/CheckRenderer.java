/*
 * Draws each row of a JTree. One panel, holding a check box and a label, serves every row. Each
 * call resets the text, font, check box state and colours from the node and the tree, then returns
 * the same panel.
 */
package com.ixnebex.swing.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a CheckNode as a check box beside its text (CheckNodeMouseListener toggles it); other
 * nodes show their text only.
 */
public class CheckRenderer extends JPanel implements TreeCellRenderer
{
	protected JCheckBox check = new JCheckBox();
	protected JLabel label = new JLabel();

	public CheckRenderer()
	{
		super(new BorderLayout());
		// The panel and check box stay transparent, and the label is opaque, so the selection
		// colour fills only the text and not the check box.
		setOpaque(false);
		check.setOpaque(false);
		label.setOpaque(true);
		add(check, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		String text = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
		label.setText(text);
		label.setFont(getFont(tree, value));
		if (value instanceof CheckNode)
		{
			check.setVisible(true);
			check.setSelected(((CheckNode)value).isSelected());
			// The check box is greyed when either the node or the whole tree is disabled.
			check.setEnabled(((CheckNode)value).isEnabled() && tree.isEnabled());
		}
		else
			check.setVisible(false);
		Color fg = UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground");
		Color bg = UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground");
		label.setForeground(fg);
		// When the look and feel gives no text background, the tree's own background is used.
		label.setBackground(bg == null ? tree.getBackground() : bg);
		return this;
	}

	/** The font of the node's text. */
	protected Font getFont(JTree tree, Object value)
	{
		// Subclasses can override this to pick a font for each node.
		return tree.getFont();
	}
}
