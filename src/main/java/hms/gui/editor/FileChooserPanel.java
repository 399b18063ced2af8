package hms.gui.editor;

import hms.Messages;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Accessory of the file chooser that imports a component file: shows the header block of the
 * selected file and the name the component gets, which can be changed.
 */
public class FileChooserPanel extends JPanel {
    JFileChooser fileChooser;
    NarrowTextArea infoText = new NarrowTextArea(this);
    protected JTextField nameField = new JTextField(12);

    public FileChooserPanel(JFileChooser chooser) {
        super(new BorderLayout(0, 5));
        fileChooser = chooser;
        infoText.setEditable(false);
        infoText.setLineWrap(true);
        infoText.setWrapStyleWord(true);
        JPanel namePanel = new JPanel(new BorderLayout(0, 2));
        namePanel.add(new JLabel(Messages.getMessage("FileChooser_Name_L")), BorderLayout.NORTH);
        namePanel.add(nameField, BorderLayout.CENTER);
        add(namePanel, BorderLayout.NORTH);
        add(new JScrollPane(infoText), BorderLayout.CENTER);
        setBorder(new EmptyBorder(0, 8, 0, 0));
        chooser.addPropertyChangeListener(new FileChooserListener(this));
    }

    /** The name typed for the component. */
    public String getEnteredName() {
        return nameField.getText().trim();
    }

    void directoryChanged() {
        nameField.setText("");
    }

    /**
     * Shows the file's first block (up to "End:") and takes the component name from its first
     * line, e.g. "Basin: Castro 1".
     */
    void fileSelected(File file) {
        StringBuilder info = new StringBuilder();
        String name = "";
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line = in.readLine(); line != null && !line.trim().startsWith("End:"); line = in.readLine()) {
                if (name.length() == 0 && line.indexOf(':') > 0)
                    name = line.substring(line.indexOf(':') + 1).trim();
                info.append(line.trim()).append('\n');
            }
        } catch (IOException e) {
            info.append(e.getMessage());
        }
        nameField.setText(name);
        infoText.setText(info.toString());
        infoText.setCaretPosition(0);
    }
}
