/*
 * Dialog for creating, opening, editing and saving inundation group files with the .ifg extension.
 * Menu items are bound to methods through ReflectListener by their names given as strings, so
 * those strings must match the method names. Every form goes through fillForm, which either builds
 * a default group or takes a loaded one and hands it to the panel. checkSave runs before a group
 * is replaced or the dialog closes. Saving first has the panel save its edits, then asks for a
 * file when the group has none, then writes the group and clears the modified flag.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.event.ReflectListener;
import rma.util.RMAIO;

public class InundationGroupEditor
    extends InundationGroupDialog
    implements InundationConst
{
    public InundationGroupEditor(Frame theParent, boolean isModal)
    {
        super("Inundation Group Editor", theParent, isModal);

        // Build time is printed in whole seconds because the division truncates: 1800 ms prints 1.
        long ts = System.currentTimeMillis();
        buildLayout();
        ts = System.currentTimeMillis() - ts;
        ts /= 1000;
        System.out.println("BuildControls() - " + ts + " seconds.");
        
        // Starts with a default group.
        fillForm(null);
    }

    /** Initialize & Add the Components to the Panel */
    private void buildLayout()
    {
        setTitle("Inundation Group Editor");
        buildMenuBar();

        this.getContentPane().setLayout( new GridBagLayout() );

        GridBagConstraints c = new GridBagConstraints();

        panel = new EditingInundationGroupPanel("Inundation Layers");
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = c.NORTHWEST;
        // The panel fills its cell, and with both weights at 1 it takes all extra space when the
        // dialog is resized.
        c.fill = c.BOTH;
        c.insets = RMAInsets.insets(5,5,5,5);
        c.weightx = 1;
        c.weighty = 1;
        getContentPane().add( panel, c );

        pack();

        // The packed size is kept as the dialog's default size.
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);
    }

    public void newForm()
    {
        // A declined or unshown save prompt does not stop the form from being replaced.
        checkSave();
        fillForm(null);
        setFileNameAsTitle();
    }

    public boolean openForm()
    {
        checkSave();
        
        RmiFileDialog fileDialog = new RmiFileDialog(this, true);
        fileDialog.setOpenTitle();
        Vector v = new Vector(1);
        v.add( "*.ifg" );
        fileDialog.setFileMask( v );
        fileDialog.setStartDir( AppDaddy.getWorkspace().getWorkspacePath() + "/maps" );
        fileDialog.setVisible(true);
        
        // A cancel, no selection, or a file the workspace cannot open all leave the current group
        // in place and return false.
        if (fileDialog.isCanceled())
            return false;

        Identifier id = fileDialog.getIdentifier();
        if (id==null)
            return false;
        
        id = AppDaddy.getWorkspace().openFile(id, false);
        if (id==null)
            return false;
        
        // The factory builds the map object from the opened file, and its result is used as an
        // InundationGroup.
        InundationGroup g = (InundationGroup)MapObjectFactory.newMapObject(AppDaddy.getWorkspace(), id);
        fillForm(g);
        setFileNameAsTitle();
        return true;
    }

    public void saveFormAs()
    {
        if (chooseSaveFile())
            saveForm();
    }

    /**
     * Opens a prompt for one probability and adds it through the panel, repeating until a valid
     * new value is entered or the prompt is cancelled.
     */
    public void addExceedenceProbability()
    {
        RMADecimalField pField = new RMADecimalField();
        // If the value stays negative infinity, it is below 0.0 and fails the range check.
        pField.setValue( Double.NEGATIVE_INFINITY );
        
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add( new JLabel("Exceedence Probability: "), BorderLayout.WEST );
        pnl.add( pField, BorderLayout.CENTER );
        
        JOptionPane pane = new JOptionPane(pnl, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // Clearing the default button on both root panes keeps Enter from pressing a button while
        // typing.
        JRootPane pane0 = SwingUtilities.getRootPane( pane );
        if (pane0!=null)
            pane0.setDefaultButton(null);
        
        JDialog dialog = pane.createDialog(this, "Add Exceedence Probability");
        dialog.getRootPane().setDefaultButton(null);
        dialog.setVisible(true);
        
        // The value is null when the window is closed and an Integer option code when a button is
        // pressed; anything other than OK ends here.
        Integer value = (Integer)pane.getValue();
        if (value==null || value.intValue() != JOptionPane.OK_OPTION)
            return;
        
        double theProb = pField.getValue();
        // A blank field or a value outside 0.0 to 1.0, such as 1.5, posts an error and reopens the
        // prompt by calling this method again; a value the panel refuses to add does the same.
        if (pField.getText().trim().length() < 1 || theProb < 0.0 || theProb > 1.0)
        {
            RMAIO.postError(this, "Exceedence Probability must be between 0.0 and 1.0.");
            addExceedenceProbability();
        }
        else if ( !((EditingInundationGroupPanel)panel).addExceedenceProbability(new Double(theProb)) )
        {
            RMAIO.postError(this, "Exceedence Probability already exists.");
            addExceedenceProbability();
        }
    }

    public void removeExceedenceProbability()
    {
        ((EditingInundationGroupPanel)panel).removeExceedenceProbability();
    }

    public void paramChange()
    {
    }

    /** Construct the Menu Bar */
    private void buildMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        
        // File Menu items
        //******************************************************
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        menuBar.add( fileMenu );

        JMenuItem item = new JMenuItem("New", KeyEvent.VK_N);
        item.addActionListener( new ReflectListener(this, "newForm") );
        item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, Event.CTRL_MASK, false) );
        fileMenu.add(item);

        item = new JMenuItem("Open", KeyEvent.VK_O);
        item.addActionListener( new ReflectListener(this, "openForm") );
        item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, Event.CTRL_MASK, false) );
        fileMenu.add(item);

        item = new JMenuItem("Save", KeyEvent.VK_S);
        item.addActionListener( new ReflectListener(this, "saveForm") );
        item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, Event.CTRL_MASK, false) );
        fileMenu.add(item);

        item = new JMenuItem("Save As", KeyEvent.VK_A);
        item.addActionListener( new ReflectListener(this, "saveFormAs") );
        fileMenu.add(item);

        item = new JMenuItem("Exit", KeyEvent.VK_E);
        item.addActionListener( new ReflectListener(this, "closeDialog") );
        item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_X, Event.CTRL_MASK, false) );
        fileMenu.add(item);

        // Edit Menu Items
        //**********************************************************
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        menuBar.add( editMenu );

        item = new JMenuItem("Add Exceedence Probability", KeyEvent.VK_A);
        item.addActionListener( new ReflectListener(this, "addExceedenceProbability") );
        editMenu.add(item);
        item = new JMenuItem("Remove Exceedence Probability", KeyEvent.VK_R);
        item.addActionListener( new ReflectListener(this, "removeExceedenceProbability") );
        editMenu.add(item);

        // Parameters Menu Items
        //**********************************************************
        JMenu paramMenu = new JMenu("Parameters");
        paramMenu.setMnemonic('P');
        menuBar.add( paramMenu );

        // WSE is shown checked, matching REQUIRED_PARAMETERS, and all three parameter items are
        // disabled.
        item = new JCheckBoxMenuItem("WSE");
        ((JCheckBoxMenuItem)item).setMnemonic('W');
        item.addActionListener( new ReflectListener(this, "paramChange") );
        ((JCheckBoxMenuItem)item).setSelected(true);
        item.setEnabled(false);
        paramMenu.add(item);
        item = new JCheckBoxMenuItem("Depth");
        ((JCheckBoxMenuItem)item).setMnemonic('D');
        item.addActionListener( new ReflectListener(this, "paramChange") );
        item.setEnabled(false);
        paramMenu.add(item);
        item = new JCheckBoxMenuItem("Velocity");
        ((JCheckBoxMenuItem)item).setMnemonic('V');
        item.addActionListener( new ReflectListener(this, "paramChange") );
        item.setEnabled(false);
        paramMenu.add(item);

        menuBar.add( paramMenu );

        getRootPane().setMenuBar(menuBar);
    }

    public static void runStaticTest()
    {
        Frame parent = new Frame();
        parent.setLocation(50,50);
        // The editor is modal, so setVisible blocks until it is closed.
        InundationGroupEditor editor = new InundationGroupEditor(parent, true);
        editor.fillForm(null);
        editor.pack();
        editor.setVisible(true);
    }

    public void fillForm(Object theData)
    {
        // null means a new default group; any other type is ignored and the form keeps its group.
        if (theData==null)
        {
            group = InundationGroup.buildDefault();
        }
        else if (theData instanceof InundationGroup)
            group = (InundationGroup)theData;
        else
            return;
        
        panel.fillPanel(group);
    }
    
    /** Do any pre-close saving logic. */
    protected void windowClosing()
    {
        checkSave();
    }
    
    public boolean checkSave()
    {
        // Prompts only when the data is modified and the dialog is showing. True means the user
        // chose Yes and saveForm ran, not that the write succeeded.
        if (isModified() && isVisible() && JOptionPane.showConfirmDialog(this,"Data has changed. Save Changes?", "Confirm Changes", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            saveForm();
            return true;
        }
        return false;
    }
    
    private boolean chooseSaveFile()
    {
        RmiFileDialog fileDialog = new RmiFileDialog(this, true);
        fileDialog.setSaveTitle();
        Vector v = new Vector(1);
        v.add("*.ifg");
        fileDialog.setFileMask(v);

        // A saved group starts the chooser in its own file's directory, and a new one starts in
        // the workspace's maps directory.
        if ( group.getMapIdentifier()==null )
            fileDialog.setStartDir(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
        else
            fileDialog.setStartDir( RMAIO.getDirectoryFromPath(group.getMapIdentifier().getPath()) );

        fileDialog.setVisible(true);
        if ( fileDialog.isCanceled() )
            return false;

        Identifier ifile = fileDialog.getIdentifier();
        if (ifile==null)
            return false;

        // The extension is added only if ".ifg" appears nowhere in the path: "flood" becomes
        // "flood.ifg", while "flood.ifg" stays as it is.
        if (ifile.getPath().indexOf(".ifg") == -1)
            ifile.setPath(ifile.getPath() + ".ifg");

        // An existing file is reused, otherwise a new one is created; either way the group points
        // at it before anything is written.
        Identifier newFile = AppDaddy.getWorkspace().openFile(ifile, false);
        if (newFile==null)
            newFile = AppDaddy.getWorkspace().createFile(ifile);
        group.setMapIdentifier( new MapIdentifier(newFile) );

        return true;
    }
    
    public void saveForm()
    {
        // If the panel cannot save its edits, nothing is written.
        boolean saved = panel.savePanel();
        if (!saved)
            return;
        
        // A group without a file asks for one before writing. If that is cancelled, nothing is
        // written and the modified flag is left as it was.
        if ( group.getMapIdentifier()==null )
        {
            saved = chooseSaveFile() && group.save();
        }
        else
            saved = group.save();

        // The title and the modified flag change only after a successful write.
        if (saved)
        {
            setFileNameAsTitle();
            setModified(false);
        }
    }
}
