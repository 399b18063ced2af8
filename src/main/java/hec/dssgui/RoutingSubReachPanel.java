/*
 * Collects three counts for a routing computation: values to average, values to lag, and
 * subreaches. layoutComponents runs from the constructor and builds a three-row grid of labels and
 * RMAIntegerField inputs. It then attaches one shared ComputeEnableKeyListener to every field.
 * isComputable reports the first empty field on the status line, and the three getters read the
 * field values once it passes. setSelectedDataContainer only enables or disables the panel.
 */
package hec.dssgui;

import hec.io.DataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.awt.RMAIntegerField;

class RoutingSubReachPanel extends ComputablePanel {
    private RMAIntegerField averageField, lagField, subReachField;
    private JLabel averageLabel, lagLabel, subReachLabel;

    /**
     * Kept as a field; the same tab is also passed to the superclass constructor.
     */
    final RoutingTab routingTab;

    RoutingSubReachPanel(final RoutingTab routingTab) {
        super(routingTab);
        this.routingTab = routingTab;
        layoutComponents();
    }

    protected void layoutComponents() {
        //  Create Number of values to average text field
        averageLabel = new JLabel("Number to Average:");
        averageLabel.setDisplayedMnemonic('N');
        // Labels sit in column 0 with no fill and fields in column 1 with horizontal fill. A fresh
        // GridBagConstraints per component keeps settings from leaking between rows.
        GridBagConstraints constraints= new GridBagConstraints();
        constraints.gridx=0; constraints.gridy=0; constraints.gridwidth=1;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.NONE;
        constraints.insets=new Insets(5,5,0,5);
        add(averageLabel, constraints);
        averageField= new RMAIntegerField();
        averageField.setMinValue(0);
        averageLabel.setLabelFor(averageField);
        constraints= new GridBagConstraints();
        // weightx 1.0 lets the field column take any extra width, so the fields stretch while the
        // labels keep their size.
        constraints.gridx=1; constraints.gridy=0; constraints.gridwidth=1;  constraints.weightx=1.0;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.insets=new Insets(2,5,0,5);
        add(averageField,constraints);

        //  Create Number of values to Lag- text field.
        lagLabel = new JLabel("Number to Lag:");
        lagLabel.setDisplayedMnemonic('L');
        constraints= new GridBagConstraints();
        constraints.gridx=0; constraints.gridy=1; constraints.gridwidth=1;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.NONE;
        constraints.insets=new Insets(5,5,0,5);
        add(lagLabel, constraints);
        lagField= new RMAIntegerField();
        lagField.setMinValue(0);
        lagLabel.setLabelFor(lagField);
        GridBagConstraints gc= new GridBagConstraints();
        gc.gridx=1; gc.gridy=1; gc.gridwidth=1;  gc.weightx=1.0;
        gc.anchor=GridBagConstraints.NORTHWEST; gc.fill=GridBagConstraints.HORIZONTAL;
        gc.insets=new Insets(2,5,0,5);
        add(lagField,gc);

        //  Create Number of SubReach text field.
        subReachLabel = new JLabel("Number of SubReaches:");
        subReachLabel.setDisplayedMnemonic('S');
        constraints= new GridBagConstraints();
        constraints.gridx=0; constraints.gridy=2; constraints.gridwidth=1;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.NONE;
        constraints.insets=new Insets(5,5,0,5);
        add(subReachLabel, constraints);
        subReachField= new RMAIntegerField();
        subReachField.setMinValue(0);
        subReachLabel.setLabelFor(subReachField);
        constraints= new GridBagConstraints();
        // weighty 1.0 on the last row gives it all spare height, and with NORTHWEST anchors this
        // keeps the three rows packed at the top.
        constraints.gridx=1; constraints.gridy=2; constraints.gridwidth=1;  constraints.weightx=1.0; constraints.weighty=1.0;
        constraints.anchor=GridBagConstraints.NORTHWEST; constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.insets=new Insets(2,5,0,5);
        add(subReachField,constraints);

        // register/create the listeners AFTER we've added all of the components
        ComputeEnableKeyListener keyListener = new ComputeEnableKeyListener(this);
        // One listener instance, built on this panel, is shared by all three fields.
        averageField.addKeyListener(keyListener);
        lagField.addKeyListener(keyListener);
        subReachField.addKeyListener(keyListener);

    }

    public void setSelectedDataContainer(DataContainer dc) {
        // A null container disables the panel; any non-null container enables it, whatever its
        // type.
        if (dc == null) {
            super.setEnabled(false);
        } else {
            super.setEnabled(true);
        }
    }

    public boolean isComputable() {
        // Fields are checked in the order average, lag, subreach, and only for emptiness. The
        // first empty one names its label in the status message and ends the check.
        if(averageField.getText().length() == 0){
            setStatusLineText("No ", averageLabel, " entered.");
            return(false);
        }
        if(lagField.getText().length() == 0){
            setStatusLineText("No ", lagLabel, " entered.");
            return(false);
        }
        if(subReachField.getText().length() == 0){
            setStatusLineText("No ", subReachLabel, " entered.");
            return(false);
        }

        // Clearing stops a message from an earlier failed check from lingering once all fields are
        // filled.
        clearStatusLineText();
        return(true);
    }

    public int getAverageCount() {
	return( averageField.getValue() );
    }
    public int getLagCount() {
	return( lagField.getValue() );
    }
    public int getSubReachCount() {
	return( subReachField.getValue() );
    }



}
