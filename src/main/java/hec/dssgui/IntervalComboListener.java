/*
 * Passes each item picked in the editor's EPartComboBox to the editor's setInterval, so choosing
 * an entry in that combo updates the editor's interval.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalComboListener
    implements ActionListener
{
    final TimeSeriesPathnameEditor editor;

    IntervalComboListener(TimeSeriesPathnameEditor timeseriespathnameeditor)
    {
        super();
        editor = timeseriespathnameeditor;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Events from any other source are ignored.
        if(actionevent.getSource() == editor.EPartComboBox)
        {
            String s = (String)editor.EPartComboBox.getSelectedItem();
            editor.setInterval(s);
        }
    }
}
