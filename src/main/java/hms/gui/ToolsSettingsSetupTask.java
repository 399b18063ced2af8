/*
 * Builds and shows the modal tools settings dialog. It creates three tabs whose panels the owner's
 * init methods fill and a button panel beneath them, then sets the size, default button and
 * position. It assigns the owner's tabbedPane and panel fields.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import hms.Messages;

final class ToolsSettingsSetupTask implements Runnable {
    final ToolsSettingsDialog owner;

    ToolsSettingsSetupTask(ToolsSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setTitle(Messages.getMessage("ToolsSetting_Title"));
        owner.setResizable(true);
        owner.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // The tab pane asks for 320 by 260 pixels, inside the fixed 360 by 360 size set below.
        owner.tabbedPane.setPreferredSize(new Dimension(320, 260));
        owner.generalPanel = new JPanel();
        owner.initGeneralTab();
        JPanel wpGeneral = new JPanel();
        wpGeneral.setLayout(new BorderLayout());
        // Placing the panel at North of a BorderLayout keeps it at its preferred height at the top
        // of the tab instead of stretching it.
        wpGeneral.add(owner.generalPanel, "North");
        wpGeneral.setBorder(new EmptyBorder(10, 10, 10, 10));
        owner.tabbedPane.addTab(Messages.getMessage("ToolsSetting_General"), wpGeneral);
        owner.digitsPanel = new JPanel();
        owner.initDigitsTab();
        JPanel wpDigits = new JPanel();
        wpDigits.setLayout(new BorderLayout());
        wpDigits.add(owner.digitsPanel, "North");
        wpDigits.setBorder(new EmptyBorder(10, 10, 10, 10));
        owner.tabbedPane.addTab(Messages.getMessage("ToolsSetting_Results"), wpDigits);
        owner.soundPanel = new JPanel();
        owner.initSoundTab();
        JPanel wpSound = new JPanel();
        wpSound.setLayout(new BorderLayout());
        wpSound.add(owner.soundPanel, "North");
        wpSound.setBorder(new EmptyBorder(10, 10, 10, 10));
        owner.tabbedPane.addTab(Messages.getMessage("ToolsSetting_Messages"), wpSound);
        owner.buttonPanel = new JPanel();
        owner.initButtons();
        JPanel wpMain = new JPanel();
        wpMain.setBorder(new EmptyBorder(10, 10, 10, 10));
        wpMain.setLayout(new BorderLayout());
        wpMain.add(owner.tabbedPane, "Center");
        wpMain.add(owner.buttonPanel, "South");
        owner.getContentPane().add(wpMain);
        owner.setSize(360, 360);
        owner.setModal(true);
        // The default button is read from owner.okButton after every init call, so Enter triggers
        // whatever button that field holds at this point.
        owner.getRootPane().setDefaultButton(owner.okButton);
        owner.setLocationRelativeTo(owner.getParent());
        // setVisible is last because showing a modal dialog blocks until it is closed.
        owner.setVisible(true);
    }
}
