/*
 * Shows a modal terms-of-use dialog at startup and blocks in its constructor until the dialog
 * closes. It displays text from TcuInfo with Agree and Disagree radio buttons and OK and Cancel
 * buttons. Agree and OK start disabled, and Disagree starts selected. The radio buttons, the OK
 * and Cancel buttons, the window and the text's scroll bar each get a listener built with this
 * dialog, and a caret task is queued the same way; these work through the dialog's package-visible
 * fields. Callers read the outcome afterward through hasAcceptedTcu.
 */
package com.ixnebex.client;

import com.ixnebex.util.I18n;
import com.ixnebex.util.TcuInfo;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

public class TcuStartDialog extends RMAJDialog
{
    JEditorPane licenseText;
    private JRadioButton disagreeButton;
    JRadioButton agreeButton;
    JButton okButton;
    private JButton cancelButton;
    JScrollPane scrollPane;

    /**
     * Starts false and is not set anywhere in this class, so its value comes from the listeners
     * given this dialog.
     */
    boolean accepted;



    public TcuStartDialog(Frame parent, String title)
    {
        // Modal, so the setVisible call at the end of the constructor blocks until the dialog is
        // hidden.
        super(parent,/*'modal'=*/true);

        TcuInfo tcuInfo = Browser.getBrowser().getTcuInfo(1);
        // With no terms to show, the constructor returns early. No controls are built, the dialog
        // is never shown, and hasAcceptedTcu reports false.
        if(tcuInfo == null)
        {
            return;
        }

        buildControls(tcuInfo, title);
        addListeners();

        // pack lays out the children first, then setSize fixes the window at 440 by 436 pixels in
        // place of the packed size.
        pack();
        setSize(440, 436);
        setResizable(false);
        // A null reference centres the dialog on the screen.
        setLocationRelativeTo(null);

        setVisible(true);
    }

    protected void buildControls(TcuInfo tcuinfo, String title)
    {
        // The caller's title is formatted into the localized title text.
        setTitle(I18n.getI18n("TCUStartup.Title").format(title));
        getContentPane().setLayout(new GridBagLayout());
        setSystemClosable(false);
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the title-bar close button does not hide
        // the dialog.
        setDefaultCloseOperation(0);
        JLabel failsageLabel = I18n.getI18n("TCUStartup.ReadCarefullyLabel").createJLabel();
        Font font = failsageLabel.getFont();
        // Keeps the label's style but sets a 14-point size. The same font is reused for both radio
        // buttons.
        font = new Font("sans serif", font.getStyle(), 14);
        failsageLabel.setFont(font);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        // In GridBagConstraints, anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so the label
        // spans the width at the top.
        gridbagconstraints.anchor = 18;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        getContentPane().add(failsageLabel, gridbagconstraints);
        // The text is shown with the MIME type TcuInfo reports and is made read-only.
        licenseText = new JEditorPane(tcuinfo.getMimeType(), tcuinfo.getText());
        licenseText.setEditable(false);
        scrollPane = new JScrollPane(licenseText);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.anchor = 18;
        // Fill 1 is BOTH, and weighty 1 gives this row all spare height, so the text area grows
        // with the dialog.
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        getContentPane().add(scrollPane, gridbagconstraints);
        agreeButton = I18n.getI18n("TCUStartup.IAgreeRadio").createJRadioButton();
        agreeButton.setFont(font);
        // Starts disabled; nothing in this class enables it, so at first only the preselected
        // Disagree can be chosen.
        agreeButton.setEnabled(false);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        getContentPane().add(agreeButton, gridbagconstraints);
        disagreeButton = I18n.getI18n("TCUStartup.IDisagreeRadio").createJRadioButton();
        disagreeButton.setFont(font);
        disagreeButton.setSelected(true);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 18;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = RMAInsets.INSETS0505;
        getContentPane().add(disagreeButton, gridbagconstraints);
        JPanel jpanel = new JPanel(new GridBagLayout());
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        // Row 10 puts the button row below rows 0 to 3. The empty rows between take no space.
        gridbagconstraints.gridy = 10;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        // Anchor 14 is SOUTHEAST.
        gridbagconstraints.anchor = 14;
        gridbagconstraints.fill = 2;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        getContentPane().add(jpanel, gridbagconstraints);
        okButton = I18n.getI18n("Button.OK").createJButton();
        okButton.setEnabled(false);
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        // A tiny weight makes the OK cell take all spare width in the button panel. With the east
        // anchor, OK sits against Cancel at the right edge.
        gridbagconstraints.weightx = 0.001D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 14;
        gridbagconstraints.fill = 0;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        jpanel.add(okButton, gridbagconstraints);
        cancelButton = I18n.getI18n("Button.Cancel").createJButton();
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 0.0D;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.anchor = 14;
        gridbagconstraints.fill = 0;
        gridbagconstraints.insets = RMAInsets.INSETS5505;
        jpanel.add(cancelButton, gridbagconstraints);
        // The group makes Agree and Disagree mutually exclusive.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(agreeButton);
        buttongroup.add(disagreeButton);
        licenseText.requestDefaultFocus();
    }

    protected void addListeners()
    {
        // One listener serves both radio buttons and another serves both OK and Cancel, so each
        // must tell its sources apart.
        TcuStartCheckBoxListener tcustartcheckboxlistener = new TcuStartCheckBoxListener(this);
        agreeButton.addActionListener(tcustartcheckboxlistener);
        disagreeButton.addActionListener(tcustartcheckboxlistener);
        TcuStartActionListener tcustartactionlistener = new TcuStartActionListener(this);
        okButton.addActionListener(tcustartactionlistener);
        cancelButton.addActionListener(tcustartactionlistener);
        addWindowListener(new TcuStartWindowListener(this));
        scrollPane.getVerticalScrollBar().addAdjustmentListener(new TcuStartScrollListener(this));
        // The caret task runs later on the event dispatch thread, not within this call.
        EventQueue.invokeLater(new TcuStartCaretTask(this));
    }

    public boolean hasAcceptedTcu()
    {
        return accepted;
    }


}
