package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

import rma.awt.DefaultJPanel;

/**
 * The Lines tab of the plot properties: picks a curve of the viewport's glyphs and edits its line
 * properties and label. Edits go to the curves when saved.
 */
public class G2dLinesPropPanel extends DefaultJPanel implements ActionListener {
	JComboBox lineCombo = new JComboBox();
	G2dLinePropertiesPanel linePanel = new G2dLinePropertiesPanel();
	G2dLineLabelPropertiesPanel labelPanel = new G2dLineLabelPropertiesPanel();
	Vector lines = new Vector();
	/** Copies of each line's properties, edited until savePanel. */
	Vector edits = new Vector();
	int shown = -1;

	public G2dLinesPropPanel() {
		super(new BorderLayout());
		setName("Lines");
		add(lineCombo, BorderLayout.NORTH);
		add(linePanel, BorderLayout.CENTER);
		add(labelPanel, BorderLayout.SOUTH);
		lineCombo.addActionListener(this);
	}

	/** The curves of these glyphs are the lines offered. */
	public void setGlyphVector(Vector glyphs) {
		lines.clear();
		edits.clear();
		lineCombo.removeActionListener(this);
		lineCombo.removeAllItems();
		for (int i = 0; glyphs != null && i < glyphs.size(); i++) {
			G2dGlyph g = (G2dGlyph) glyphs.get(i);
			for (int c = 0; c < g.getCurveCount(); c++) {
				G2dLine line = g.getLine(c);
				lines.add(line);
				edits.add(line.getProperties().clone());
				lineCombo.addItem(line.getName());
			}
		}
		lineCombo.addActionListener(this);
		shown = -1;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == lineCombo) {
			keepShown();
			fillPanel();
		}
	}

	void keepShown() {
		if (shown >= 0) {
			linePanel.savePanel();
			labelPanel.savePanel();
		}
	}

	public void fillPanel() {
		shown = lineCombo.getSelectedIndex();
		if (shown < 0) return;
		G2dLineProperties p = (G2dLineProperties) edits.get(shown);
		linePanel.setData(p);
		labelPanel.setData(p);
		linePanel.fillPanel();
		labelPanel.fillPanel();
	}

	public boolean savePanel() {
		keepShown();
		for (int i = 0; i < lines.size(); i++)
			((G2dLine) lines.get(i)).setProperties((G2dLineProperties) ((G2dLineProperties) edits.get(i)).clone());
		return true;
	}
}
