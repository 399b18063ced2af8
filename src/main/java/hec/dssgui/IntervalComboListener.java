package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalComboListener
    implements ActionListener
{
    final TimeSeriesPathnameEditor editor;

    IntervalComboListener(TimeSeriesPathnameEditor pathnameEditor)
    {
        super();
        editor = pathnameEditor;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Reacts only to the E part combo. The selected item may be null when nothing is selected.
        if(e.getSource() == editor.EPartComboBox)
        {
            String s = (String)editor.EPartComboBox.getSelectedItem();
            editor.setInterval(s);
        }
    }
}
