package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextArea;

//listener that opens the view file dialog and shows its result in the label
final class ViewFileButtonListener implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        // Whatever string the dialog returns replaces the label text.
        label.setText(dialog.openViewFileDialog(textArea));
    }

    ViewFileButtonListener(ClientPropertiesJDialog propertiesDialog, JLabel resultLabel, JTextArea fileTextArea)
    {
        super();
        dialog=propertiesDialog;
        label = resultLabel;
        textArea = fileTextArea;
    }
  private final JLabel label;
  private final JTextArea textArea;
  final ClientPropertiesJDialog dialog;

}
