/*
 * Builds the editor tab for a graph title: a none/custom switch across the top, the title text
 * editor and a live sample on the left, and border-line and background editors stacked on the
 * right. setData must hand it a TitleDrawProp before fillPanel copies that object's values into
 * the child panels, and savePanel writes the edited values back into the same object. Choosing
 * None disables the editing panels and choosing Custom enables them. The sample panel is given the
 * none/custom, border and background panels so its preview can draw from them.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

public class G2dTitlePropertiesPanel extends DefaultJPanel implements
		LabelLayoutConstants, ActionListener {
	private G2dNoneCustomPanel noneCustomPanel;// none/custom
	private LinePropertiesPanel borderPanel; // border line for the sample panel is from here
	private G2dBackgroundPropertiesPanel backgroundPanel;
	private G2dMultiLineLabelPanel labelPanel;
	private SamplePanel samplePanel;
	/**
	 * Object being edited; it stays null until setData is called, and fillPanel does nothing while
	 * it is null.
	 */
	private TitleDrawProp properties;

	public G2dTitlePropertiesPanel() {
		buildControls();
	}

	protected void buildControls() {
		setLayout(new GridBagLayout());

		setName("Title");
		//none/custom
		noneCustomPanel = new G2dNoneCustomPanel();
		// Row 0 spans both grid columns so the none/custom choice sits above both halves of the
		// tab.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.weightx = 1;
		c.anchor = c.NORTHWEST;
		c.fill = c.HORIZONTAL;
		c.insets = RMAInsets.insets(5, 5, 0, 5);
		add(noneCustomPanel, c);

		//****** LEFT Panel *******************
		// label on the left panel
		labelPanel = new G2dMultiLineLabelPanel();
		labelPanel.setBorder(BorderFactory.createTitledBorder("Title"));
		GridBagConstraints c0 = new GridBagConstraints();
		c0.gridx = 0;
		c0.gridy = 1;
		c0.gridheight = 1;
		c0.weightx = 1;
		// Only this left cell and the right column get vertical weight, so extra height goes to
		// the title editor while the sample row keeps its preferred height plus the 30-pixel
		// ipady.
		c0.weighty = 1;
		c0.anchor = GridBagConstraints.NORTHWEST;
		c0.fill = GridBagConstraints.BOTH;
		//specifies minimum amount of space between a component and the edges of its display area.
		//top left bottom right
		c0.insets = RMAInsets.insets(5, 5, 0, 0);
		add(labelPanel, c0);

		// sample on the left panel
		samplePanel = new SamplePanel();
		samplePanel.setBorder(BorderFactory.createTitledBorder("Sample"));
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 0;
		c3.gridy = 2;
		c3.weightx = 1;
		c3.ipady = 30;
		c3.anchor = GridBagConstraints.SOUTHWEST;
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.insets = RMAInsets.insets(5, 5, 5, 5);
		add(samplePanel, c3);

		//****** RIGHT Panel *******************
		JPanel jPanel = new JPanel(new GridBagLayout());
		// The right column spans rows 1 and 2, so the border and background editors line up beside
		// both the title editor and the sample.
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 1;
		c2.gridy = 1;
		c2.gridwidth = 1;
		c2.gridheight = 2;
		c2.weightx = 1;
		c2.weighty = 1;
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.BOTH;
		c2.insets = RMAInsets.insets(0, 0, 5, 0);
		add(jPanel, c2);

		// ****** BORDER Panel *******************
		borderPanel = new LinePropertiesPanel();
		borderPanel.setBorder(BorderFactory.createTitledBorder("Border"));

		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridx = 0;
		c4.gridy = 0;
		c4.gridheight = 1;
		c4.weightx = 1;
		c4.weighty = 1;
		c4.anchor = GridBagConstraints.NORTHWEST;
		c4.fill = GridBagConstraints.BOTH;
		c4.insets = RMAInsets.insets(5, 5, 0, 0);
		jPanel.add(borderPanel, c4);

		// background label
		backgroundPanel = new G2dBackgroundPropertiesPanel();
		backgroundPanel.setBorder(BorderFactory
				.createTitledBorder("Background"));
		GridBagConstraints c5 = new GridBagConstraints();
		c5.gridx = 0;
		c5.gridy = 1;
		c5.gridwidth = 1;
		c5.weightx = 1;
		c5.weighty = 1;
		c5.anchor = GridBagConstraints.NORTHWEST;
		c5.fill = GridBagConstraints.BOTH;
		c5.insets = RMAInsets.insets(5, 5, 0, 5);
		jPanel.add(backgroundPanel, c5);

		// Both radio buttons report here, so any click, including the doClick calls in fillPanel,
		// updates which editors are enabled.
		noneCustomPanel.jNoneRadio.addActionListener(this);
		noneCustomPanel.jCustomRadio.addActionListener(this);
		// The sample panel is handed the editor panels themselves, so this wiring has to come
		// after every panel is built.
		samplePanel.setNoneCustomPanel(noneCustomPanel);
		samplePanel.setBorderPropPanel(borderPanel);
		samplePanel.setBackgroundPropPanel(backgroundPanel);
		labelPanel.setSamplePanel(samplePanel);

		samplePanel.setSampleText("Sample Text");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any other source leave the enabled state unchanged.
		Object obj = e.getSource();
		if (obj == noneCustomPanel.jNoneRadio) {
			setPanelEnabled(false);
		} else if (obj == noneCustomPanel.jCustomRadio) {
			setPanelEnabled(true);
		}
	}

	/**
	 * The none/custom panel is not touched here, so the user can still switch back to Custom after
	 * choosing None.
	 */
	public void setPanelEnabled(boolean enabled) {
		labelPanel.setEnabled(enabled);
		borderPanel.setEnabled(enabled);
		backgroundPanel.setEnabled(enabled);
		labelPanel.setEnabled(enabled);
		samplePanel.setEnabled(enabled);
	}

	/**
	 * Sets the title properties edited by the panel
	 */
	public void setData(TitleDrawProp props) {
		this.properties = props;
	}

	/**
	 * Fill in the panel based on the title properties
	 */
	@Override
	public void fillPanel() {
		if (properties == null)
			return;

		// doClick fires the radio's action listeners, so actionPerformed enables or disables the
		// editors to match the stored draw-title flag before the remaining fields are filled.
		if (properties.getDrawTitle())
			noneCustomPanel.jCustomRadio.doClick();
		else
			noneCustomPanel.jNoneRadio.doClick();

		labelPanel.setTextAlignment(properties.align);
		labelPanel.setText(properties.text);
		labelPanel.setTextSize(properties.fontSize);
		labelPanel.setMinTextSize(properties.minFontSize);
		labelPanel.setMaxTextSize(properties.maxFontSize);


		// The border editor shows the title's own line settings: draw flag, pattern, width and
		// color.
		borderPanel.setCustom(properties.getDrawLine());
		borderPanel.setPattern(properties.getLineStyle());
		borderPanel.setWidth(properties.getLineWeight());
		borderPanel.setColor2(properties.getLineColor());

		backgroundPanel.setBackgroundColor(properties.getBackgroundColor());
		backgroundPanel.setBackgroundFill(properties.getBackgroundFill());
		backgroundPanel.setCustomEnabled(properties.getDrawBackground());
		backgroundPanel.setAlpha(properties.getAlphaComposite());
	}

	/**
	 * Save the values from the display to the object
	 */
	@Override
	public boolean savePanel() {
		// Any selection other than None is saved as drawing the title.
		if (noneCustomPanel.jNoneRadio.isSelected())
			properties.setDrawTitle(false);
		else
			properties.setDrawTitle(true);

		// Alignment, text and font size are read back from the label panel; the border and
		// background values then use the setter counterparts of the getters read in fillPanel.
		properties.align = labelPanel.getTextAlignment();
		properties.text = labelPanel.getText();
		properties.fontSize = labelPanel.getTextSize();


		properties.setDrawLine(borderPanel.isCustom());
		properties.setLineStyle(borderPanel.getPattern());
		properties.setLineWeight(borderPanel.getLineWidth());
		properties.setLineColor(borderPanel.getColor());

		properties.setBackgroundColor(backgroundPanel.getBackgroundColor());
		properties.setBackgroundFill(backgroundPanel.getBackgroundFill());
		properties.setDrawBackground(backgroundPanel.isCustomEnabled());
		properties.setAlphaComposite(backgroundPanel.getAlpha());

		// Always reports success; no value is checked here.
		return true;
	}

	public TitleDrawProp getProperties() {
		return properties;
	}

}
