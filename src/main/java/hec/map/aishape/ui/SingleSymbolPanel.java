/*
 * Edits the point symbol of one glyph record: its symbol index, its color and its size. The
 * constructor builds a combo box of symbol numbers, a color box and a size spinner; setData loads
 * a record into them and keeps it, and saveData writes them back into that record. saveData falls
 * back to default values when a control's value parses as undefined. main shows the panel alone in
 * a frame.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJSpinner;
import rma.awt.RmaSymbolRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RmaSymbol;
import rma.util.RMAUtil;

/**
 Properties panel for single symbol
 */
public class SingleSymbolPanel extends AbstractSymbolSubPanel {
    RmaJComboBox symbolBox = null;
    RMAColorComboBox colorBox = null;
    SpinnerNumberModel sizeModel = null;
    AiShapeGlyphDataRecord glyphRecord = null;

    /** constructor */
    public SingleSymbolPanel() {
        buildLayout();
    }

    /** builds the interface */
    private void buildLayout() {
        GridBagConstraints cnst = new GridBagConstraints();
        JLabel lblSymbol = new JLabel("Style");

        // Row 0 holds the symbol, row 1 the color and row 2 the size; the labels keep a left inset
        // of 15 and the controls a right inset of 15.
        cnst.gridx = 0;
        cnst.gridy = 0;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 0;
        cnst.weighty = 0;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.NONE;
        cnst.insets = RMAInsets.insets(5, 15, 0, 0);
        this.add(lblSymbol, cnst);

        symbolBox = new RmaJComboBox();
        // One Integer per symbol, 0 to numSymbols() minus 1, so each entry's value equals its
        // position and setData can select by the stored index.
        Integer[] nums = new Integer[RmaSymbol.numSymbols()];
        for (int k = 0; k < RmaSymbol.numSymbols(); ++k) {
            nums[k] = new Integer(k);
        }
        DefaultComboBoxModel mod = new DefaultComboBoxModel(nums);
        symbolBox.setModel(mod);
        // The renderer draws each number as its symbol in blue; no listener here recolors it when
        // the color box changes.
        symbolBox.setRenderer(new RmaSymbolRenderer(Color.blue, Color.blue));
        symbolBox.setModifiable(true);

        cnst.gridx = 1;
        cnst.gridy = 0;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 1;
        cnst.weighty = 0;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        cnst.insets = RMAInsets.insets(5, 5, 0, 15);
        this.add(symbolBox, cnst);

        JLabel lblColor = new JLabel("Color");

        cnst.gridx = 0;
        cnst.gridy = 1;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 0;
        cnst.weighty = 0;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.NONE;
        cnst.insets = RMAInsets.insets(5, 15, 0, 0);
        this.add(lblColor, cnst);

        colorBox = new RMAColorComboBox();
        colorBox.setModifiable(true);
        cnst.gridx = 1;
        cnst.gridy = 1;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 1;
        cnst.weighty = 0;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.HORIZONTAL;
        cnst.insets = RMAInsets.insets(5, 5, 0, 15);
        cnst.ipady = 5;
        this.add(colorBox, cnst);

        JLabel lblSize = new JLabel("Size");

        cnst.gridx = 0;
        cnst.gridy = 2;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 0;
        // weighty 1 on the last row absorbs the spare height, so the rows stay packed at the top.
        cnst.weighty = 1;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        cnst.fill = GridBagConstraints.NONE;
        cnst.insets = RMAInsets.insets(5, 15, 0, 0);
        this.add(lblSize, cnst);

        final RmaJSpinner spinner = new RmaJSpinner();
        // Sizes run from 1 to 72 in steps of 1, starting at 6.
        sizeModel = new SpinnerNumberModel(6, // initial
                1, 72, 1);
        spinner.setModel(sizeModel);
        // Each value change, including one caused by setData, marks the enclosing panel as
        // modified through RMAUtil.
        sizeModel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                RMAUtil.setParentModified(spinner);
            }
        });

        cnst.gridx = 1;
        cnst.gridy = 2;
        cnst.gridwidth = 1;
        cnst.gridheight = 1;
        cnst.weightx = 1;
        cnst.weighty = 0;
        cnst.anchor = GridBagConstraints.NORTHWEST;
        // fill NONE keeps the spinner at its preferred width instead of stretching it across the
        // column.
        cnst.fill = GridBagConstraints.NONE;
        cnst.insets = RMAInsets.insets(5, 5, 0, 15);
        this.add(spinner, cnst);
    }

    /** test method */
    public static void main(String[] args) {
        // Stand-alone test harness: a 250 by 250 frame at 100, 100 showing one empty panel.
        JFrame jf = new JFrame();
        jf.getContentPane().add(new SingleSymbolPanel(), BorderLayout.CENTER);
        jf.setLocation(100, 100);
        jf.setSize(250, 250);
        jf.setVisible(true);
    }

    /**
     * sets the glyph data record
     * 
     * @param glyphRec
     *            glyph data record to load
     * @param map
     *            AiShapeMap containing the glyph
     */
    public void setData(AiShapeGlyphDataRecord glyphRec, AiShapeMap map) {
        this.glyphRecord = glyphRec;
        if (glyphRecord == null)
            return;

        int symbolVal = this.glyphRecord.getSymbolIndex();
        symbolBox.setSelectedItem(new Integer(symbolVal));

        Color color = glyphRecord.getDefaultColor();
        // The record's color is passed to the box with no fallback for null, unlike the other two
        // panels.
        colorBox.setSelectedItem(color);

        Integer size = new Integer(glyphRecord.getPointSize());
        sizeModel.setValue(size);
    }

    /** copy GUI to AiShapeMap */
    public void saveData() {
        if (glyphRecord == null) {
            return;
        }
        // When RMAIO.parseInt gives a value RMAConst treats as undefined, the size falls back to
        // 5, one below the spinner's start of 6.
        int size = RMAIO.parseInt(sizeModel.getValue());
        if (RMAConst.isUndefinedValue(size)) {
            size = 5;
        }
        this.glyphRecord.setPointSize(size);

        Color c = colorBox.getSelectedColor();
        glyphRecord.setDefaultColor(c);

        glyphRecord.setDrawUsingDefaultColor(true);

        // An undefined symbol falls back to index 0, the first entry of the symbol list.
        int symbol = RMAIO.parseInt(symbolBox.getSelectedItem());
        if (RMAConst.isUndefinedValue(symbol)) {
            symbol = 0;
        }
        if (glyphRecord != null) {
            this.glyphRecord.setSymbolIndex(symbol);
        }
    }
}
