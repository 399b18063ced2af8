/*
 * Edits a DataTypeProperties object's default maximum and minimum axis values, viewport weight and
 * reversed-axis flag. A checked Maximum, Minimum or Viewport Weight box means "auto", that is, no
 * stored default. fillPanel inverts each has-value flag to set the boxes and savePanel inverts
 * them back. setData must be called before fillPanel or savePanel; with null data, fillPanel
 * clears the fields and savePanel succeeds without writing. Each checkbox has a listener built
 * with this panel, and fillPanel calls them directly to bring the text fields in line with the
 * boxes.
 */
package hec.client;

import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dAxisPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dScalePropertiesPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.util.RMAIO;

public class DataTypePanel
    extends DefaultJPanel
    {
		public DataTypePanel()
		{
			super();
            setLayout(new GridBagLayout());
			getInsets();

			setName("Scale");

			JPanel maxMinPanel = new JPanel(new GridBagLayout());
			add(
				maxMinPanel,
				new GridBagConstraints(
					0,
					0,
					1,
					1,
					1.0,
					1.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH,
					RMAInsets.insets(0,0,0,0),
					0,
					0));


			// Column 0 holds the "Auto" heading and the checkboxes, and column 1 holds the value
			// fields in rows 1 to 3.
			maxMinPanel.add(
						autoLabel,
						new GridBagConstraints(
							0,
							0,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE,
							RMAInsets.insets(5,5,0,0),
							0,
							0));

			maxMinPanel.add(
						maxCheckBox,
						new GridBagConstraints(
							0,
							1,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE,
							RMAInsets.insets(5,5,0,0),
							0,
							0));
			maxMinPanel.add(
				minCheckBox,
				new GridBagConstraints(
					0,
					2,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					RMAInsets.insets(5,5,0,0),
					0,
					0));

			maxMinPanel.add(
						weightCheckBox,
						new GridBagConstraints(
							0,
							3,
							1,
							1,
							0.0,
							0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.NONE,
							RMAInsets.insets(5,5,0,0),
							0,
							0));

			// The reverse-axis box spans both columns with a 25-pixel top inset that sets it
			// apart. Its weights of 1.0 take the panel's spare space.
			maxMinPanel.add(
				reverseAxisCheckBox,
				new GridBagConstraints(
					0,
					4,
					2,
					1,
					1.0,
					1.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					RMAInsets.insets(25,5,5,0),
					0,
					0));


			maxMinPanel.add(
						maxField,
						new GridBagConstraints(
							1,
							1,
							1,
							1,
							1.0,
							0.0,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.HORIZONTAL,
							RMAInsets.insets(5,5,0,5),
							0,
							0));

			maxMinPanel.add(
				minField,
				new GridBagConstraints(
					1,
					2,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					RMAInsets.insets(5,5,0,5),
					0,
					0));

			maxMinPanel.add(
					weightField,
					new GridBagConstraints(
						1,
						3,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL,
						RMAInsets.insets(5,5,0,5),
						0,
						0));

		    maxCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
			minCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
			reverseAxisCheckBox.setMargin(RMAInsets.insets(0,0,0,0));

			// max cut off listener
		    maxListener = new MaxValueCheckListener(this);
			maxCheckBox.addActionListener(maxListener);

			// min cut off listener
			minListener = new MinValueCheckListener(this);
			minCheckBox.addActionListener(minListener);

			// weight cut off listener
			weightListener = new ViewportWeightCheckListener(this);
			weightCheckBox.addActionListener(weightListener);

			setSize(getPreferredSize());
		}

			@Override
			public void actionPerformed(ActionEvent e)
			{}
			/**
			 * Values are loaded into the fields even when the matching box is checked. For
			 * example, hasDefaultMaxAxisValue false checks the Maximum box but still shows the
			 * stored maximum.
			 */
			@Override
			public void fillPanel()
			{
				if(data == null) {
					clearPanel();
					return;
				}

				maxField.setValue(data.getDefaultMaxAxisValue());
				minField.setValue(data.getDefaultMinAxisValue());
				weightField.setValue(data.getViewportWeight());
				maxCheckBox.setSelected(!data.hasDefaultMaxAxisValue());
				minCheckBox.setSelected(!data.hasDefaultMinAxisValue());
				reverseAxisCheckBox.setSelected(data.isYAxisReversed());

				weightCheckBox.setSelected(!data.hasViewportWeight());

				// to get the textfields enabled if necessary.
				minListener.actionPerformed(null);
                maxListener.actionPerformed(null);
				weightListener.actionPerformed(null);
			}
			public boolean validatePanel()
			{
			    // The min/max check runs only when neither checkbox is checked; the weight check
			    // runs regardless of checkbox state. For example, min 10 with max 5 is rejected.
			    if(!minCheckBox.isSelected() && !maxCheckBox.isSelected() &&
			       minField.getValue() >
			       maxField.getValue())
			    {
			        RMAIO.postError(
			            this,
					    "The minimum axis value cannot be greater than"+
                        " the maximum axis value");
					return false;
                }
                // Only an exact 0 is rejected, regardless of checkbox state. For example, 0.0
                // fails while 0.5 or -1 passes.
                if(weightField.getValue() == 0.)
                {
                    RMAIO.postError(this,"Viewport weight can not be 0");
                    return false;
                }

				return true;
			}
			/**
			 * Validation runs before any write, so a rejected panel leaves data unchanged. Field
			 * values are stored even for boxes marked auto, so they reappear the next time the
			 * panel is filled.
			 */
			@Override
			public boolean savePanel()
			{
				if(data==null)
					return true;
				if(!validatePanel())
					return false;

				data.setHasDefaultMaxAxisValue(!maxCheckBox.isSelected());
				data.setHasDefaultMinAxisValue(!minCheckBox.isSelected());

				data.setDefaultMaxAxisValue(maxField.getValue());
				data.setDefaultMinAxisValue(minField.getValue());
				data.setYAxisReversed(reverseAxisCheckBox.isSelected());

                data.setHasViewportWeight(!weightCheckBox.isSelected());
				data.setViewportWeight(weightField.getValue());

				return true;
			}
        	/**
        	 * The controls are not refreshed here; fillPanel must be called to show the new data.
        	 */
        	public void setData(DataTypeProperties data)
	    	{
		    	this.data=data;
	    	}

	    	public DataTypeProperties getData()
	    	{
		        return data;
	    	}

			/**
			 * Opens a G2dPropertiesDlg with no owner frame that holds a G2dAxisPropertiesPanel and
			 * a G2dScalePropertiesPanel.
			 */
			public static void main(String[] args)
			{
				new G2dPropertiesDlg((Frame) null, false, "", new DefaultJPanel[] {new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()})
					.setVisible(true);
			}
		/**
		 * The weight is set to 1.0 after clearing, so a cleared panel passes the zero-weight check
		 * in validatePanel.
		 */
		public void clearPanel() {
			maxField.clearPerformed();
			minField.clearPerformed();
			weightField.clearPerformed();
			weightField.setValue(1.0);
		}

        RMADecimalField
		maxField    = new RMADecimalField(),
		minField    = new RMADecimalField(),
		weightField = new RMADecimalField();

        RmaJCheckBox
		maxCheckBox    =new RmaJCheckBox("Maximum:"),
		minCheckBox    =new RmaJCheckBox("Minimum:"),
        weightCheckBox =new RmaJCheckBox("Viewport Weight:");

        private RmaJCheckBox reverseAxisCheckBox =
            new RmaJCheckBox("Reverse Axis");

		private javax.swing.JLabel autoLabel		 =
			new javax.swing.JLabel("Auto");

        /**
         * Stays null until setData is called, and fillPanel and savePanel both check for that.
         */
        private DataTypeProperties data;

		private ActionListener maxListener;
		private ActionListener minListener;
		private ActionListener weightListener;


    }
