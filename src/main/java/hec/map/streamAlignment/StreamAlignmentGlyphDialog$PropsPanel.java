/*
 * Builds the editor for one map scale's stream glyph settings and keeps them in a working clone of
 * the data it is given; the preview DrawPanel shares that clone by reference. SymItem, SymChange,
 * the font property listeners and this class's own actionPerformed route each control change to an
 * on* handler, which writes the clone and repaints. fillForm pushes the clone into the controls
 * and then aligns the enabled states, while saveProperties copies the clone back into the given
 * object. The owning dialog holds one panel per scale tab and calls fillFormFrom, setToDefaults
 * and saveProperties on these panels.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.util.RMAIO;

class StreamAlignmentGlyphDialog$PropsPanel extends JPanel implements ActionListener {
    /**
     * Working copy cloned from originalProps. Every handler writes here, and drawPanel holds this
     * same reference, so edits show in the preview without any copying.
     */
    private StreamAlignmentDPData props;
    /**
     * The object passed to the constructor. It stays untouched until saveProperties copies the
     * working copy into it.
     */
    private StreamAlignmentDPData originalProps;
    /**
     * Starts with the map scale given at construction. fillForm hides it, along with its label,
     * when the scale is below 1, and saveProperties reads it only while it is visible.
     */
    private RMAIntegerField scaleField;
    private JLabel scaleLabel;
    private JPanel editPanel;
    /**
     * Fields that are not private are read directly by SymItem, SymChange and
     * LineCustomColorOKListener, which compare event sources against them.
     */
    RmaJComboBox streamWidthBox;
    RMAColorComboBox streamColorBox;
    RmaJComboBox majorTicLengthBox;
    RmaJComboBox ticLengthBox;
    RmaJCheckBox drawTicsCheck;
    RmaJCheckBox drawTicLabelsCheck;
    RmaJCheckBox showNameCheck;
    private JButton nameFontButton;
    private JButton ticLabelFontButton;
    private JLabel ticLengthLabel;
    private JLabel majorTicLengthLabel;
    RmaJCheckBox drawNodesCheck;
    RMAColorComboBox nodeColorBox;
    RMAColorComboBox nodeOutlineColorBox;
    RmaJComboBox nodeWidthBox;
    RmaJCheckBox drawJunctionsCheck;
    RMAColorComboBox junctionColorBox;
    RmaJComboBox junctionWidthBox;
    /**
     * Color and label pair added as the first entry of the stream color box.
     */
    Object[] defaultColorItem = { new Color( 0xFF, 0x80, 0x00 ), "Default" };
    /**
     * Slot 0 holds the custom color. LineCustomColorOKListener overwrites it in place.
     */
    Object[] customColorItem = { Color.white, "Custom" };
    final StreamAlignmentGlyphDialog owner;
    private JDialog colorDialog = null;
    JColorChooser colorChooser = null;
    private JLabel nodeColorLabel;
    private JLabel nodeOutlineColorLabel;
    private JLabel nodeWidthLabel;
    private JLabel junctionColorLabel;
    private JLabel junctionWidthLabel;
    private StreamAlignmentGlyphDialog$DrawPanel drawPanel;
    private JPanel bottomPanel;

    /**
     * p must not be null, since it is cloned at once. The clone has to exist before buildControls
     * runs, because buildControls hands it to the preview and fills the controls from it.
     */
    StreamAlignmentGlyphDialog$PropsPanel( StreamAlignmentGlyphDialog owner0, StreamAlignmentDPData p )
    {
        super( new GridBagLayout() );
        owner = owner0;
        originalProps = p;
        props = (StreamAlignmentDPData) originalProps.clone();
        buildControls( p.getMapScale() );
    }

    /**
     * Delegates straight to saveProperties.
     */
    public void saveForm()
    {
        saveProperties();
    }

    /**
     * Lays out a scale row, an edit panel holding all controls, and a preview. It then fills the
     * size lists, loads the form, and only after that attaches listeners. This order keeps the
     * initial fill from firing handlers or marking the dialog as modified.
     */
    protected void buildControls( int mapScale )
    {
        scaleLabel = new JLabel( "Use Below Scale 1:" );
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 5, 5, 0, 5 );
        add( scaleLabel, constraints );

        scaleField = new RMAIntegerField( mapScale, 10 );
        scaleLabel.setLabelFor( scaleField );
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RMAInsets.insets( 5, 5, 0, 5 );
        add( scaleField, constraints );

        // EditGroup
        editPanel = new JPanel( new GridBagLayout() );
        // The edit panel spans both outer columns below the scale row. The preview is later placed
        // in column 2 of the same row.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 5 );
        constraints.ipadx = 20;
        constraints.ipady = 5;
        add( editPanel, constraints );

        JLabel streamWidthLabel = new JLabel( "Stream Width:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 5, 5, 0, 5 );
        editPanel.add( streamWidthLabel, constraints );

        streamWidthBox = new RmaJComboBox();
        // Editable, so the user can type a stream width that is not in the list. The two tic
        // length boxes are set up the same way, but the node and junction width boxes are not made
        // editable.
        streamWidthBox.setEditable( true );
        streamWidthBox.setModifiable( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 5, 5 );
        editPanel.add( streamWidthBox, constraints );

        JLabel streamColorLabel = new JLabel( "Stream Color:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 5, 10, 0, 5 );
        editPanel.add( streamColorLabel, constraints );

        streamColorBox = new RMAColorComboBox();
        streamColorBox.addItem( defaultColorItem );
        streamColorBox.setAllowsCustomColor( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RMAInsets.insets( 0, 10, 5, 5 );
        editPanel.add( streamColorBox, constraints );

        // Rows come from gridy, not from add order. The major tic controls go on row 6, below the
        // tic length controls on row 5, even though they are added first.
        majorTicLengthLabel = new JLabel( "Major Tic Length:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( majorTicLengthLabel, constraints );

        majorTicLengthBox = new RmaJComboBox();
        majorTicLengthBox.setEditable( true );
        majorTicLengthBox.setModifiable( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 6;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 10, 5, 5 );
        editPanel.add( majorTicLengthBox, constraints );

        ticLengthLabel = new JLabel( "Tic Length:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( ticLengthLabel, constraints );

        ticLengthBox = new RmaJComboBox();
        ticLengthBox.setEditable( true );
        ticLengthBox.setModifiable( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 5;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 10, 5, 5 );
        editPanel.add( ticLengthBox, constraints );

        showNameCheck = new RmaJCheckBox( "Show Stream Name" );
        // These initial check states are overwritten by fillForm from the data.
        showNameCheck.setSelected( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( showNameCheck, constraints );

        drawTicsCheck = new RmaJCheckBox( "Draw Station Tics" );
        drawTicsCheck.setSelected( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( drawTicsCheck, constraints );

        drawTicLabelsCheck = new RmaJCheckBox( "Draw Tic Labels" );
        drawTicLabelsCheck.setSelected( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 7;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 8, 0, 0 );
        editPanel.add( drawTicLabelsCheck, constraints );

        // No gridx is set, so this button uses the default RELATIVE placement on row 2.
        nameFontButton = new RMAFontButton( "Choose Font..." );
        nameFontButton.setActionCommand( "Choose Font..." );
        nameFontButton.setMnemonic( 'F' );
        constraints = new GridBagConstraints();
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 10, 0, 0 );
        editPanel.add( nameFontButton, constraints );

        ticLabelFontButton = new RMAFontButton( "Choose Font..." );
        ticLabelFontButton.setActionCommand( "Choose Font..." );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 7;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 10, 0, 0 );
        editPanel.add( ticLabelFontButton, constraints );

        drawNodesCheck = new RmaJCheckBox( "Draw Stream Nodes" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 8;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( drawNodesCheck, constraints );

        nodeColorLabel = new JLabel( "Node Color:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 9;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( nodeColorLabel, constraints );

        nodeColorBox = new RMAColorComboBox();
        nodeColorBox.setAllowsCustomColor( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 9;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( nodeColorBox, constraints );

        nodeOutlineColorLabel = new JLabel( "Node Outline Color:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 10;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( nodeOutlineColorLabel, constraints );

        nodeOutlineColorBox = new RMAColorComboBox();
        nodeOutlineColorBox.setAllowsCustomColor( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 10;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( nodeOutlineColorBox, constraints );

        nodeWidthLabel = new JLabel( "Node Width:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 11;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( nodeWidthLabel, constraints );

        nodeWidthBox = new RmaJComboBox();
        nodeWidthBox.setModifiable( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 11;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( nodeWidthBox, constraints );

        drawJunctionsCheck = new RmaJCheckBox( "Draw Junctions" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 12;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( drawJunctionsCheck, constraints );

        junctionColorLabel = new JLabel( "Junction Color:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 13;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( junctionColorLabel, constraints );

        junctionColorBox = new RMAColorComboBox();
        junctionColorBox.setAllowsCustomColor( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 13;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( junctionColorBox, constraints );

        junctionWidthLabel = new JLabel( "Junction Width:" );
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 14;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 20, 0, 0 );
        editPanel.add( junctionWidthLabel, constraints );

        junctionWidthBox = new RmaJComboBox();
        junctionWidthBox.setModifiable( true );
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 14;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RMAInsets.insets( 0, 5, 0, 0 );
        editPanel.add( junctionWidthBox, constraints );

        // Draw Preview Panel
        drawPanel = new StreamAlignmentGlyphDialog$DrawPanel( owner );
        drawPanel.setDrawingProperties( props );
        drawPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
        constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RMAInsets.insets( 5, 5, 5, 5 );
        constraints.ipadx = 150;
        constraints.ipady = 100;
        add( drawPanel, constraints );

        bottomPanel = new JPanel();
        bottomPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );

        owner.registerEnterKey( true );
        owner.registerEscapeKey( true );

        streamWidthLabel.setDisplayedMnemonic( 'W' );
        streamWidthLabel.setLabelFor( streamWidthBox );
        streamColorLabel.setDisplayedMnemonic( 'C' );
        streamColorLabel.setLabelFor( streamColorBox );
        showNameCheck.setMnemonic( 'S' );
        ticLabelFontButton.setMnemonic( 'o' );
        drawTicsCheck.setMnemonic( 'D' );
        ticLengthLabel.setDisplayedMnemonic( 'L' );
        ticLengthLabel.setLabelFor( ticLengthBox );
        majorTicLengthLabel.setDisplayedMnemonic( 'M' );
        majorTicLengthLabel.setLabelFor( majorTicLengthBox );
        drawTicLabelsCheck.setMnemonic( 'T' );

        TitledBorder editPropsBorder = new TitledBorder( "Edit Properties" );
        editPropsBorder.setTitleColor( Color.black );
        editPanel.setBorder( editPropsBorder );

        TitledBorder previewBorder = new TitledBorder( "Preview" );
        previewBorder.setTitleColor( Color.black );
        drawPanel.setBorder( previewBorder );

        owner.mode = 1;

        // Values 0 to 11 go into all five size boxes.
        for ( int i = 0; i < 12; i++ ) {
            String val = String.valueOf( i );
            streamWidthBox.addItem( val );
            ticLengthBox.addItem( val );
            majorTicLengthBox.addItem( val );
            nodeWidthBox.addItem( val );
            junctionWidthBox.addItem( val );
        }

        // Even values 12 to 26, eight entries in all, go into every size box except nodeWidthBox,
        // so node width offers only 0 to 11.
        for ( int i = 12; i < 28; i += 2 ) {
            String val = String.valueOf( i );
            streamWidthBox.addItem( val );
            ticLengthBox.addItem( val );
            majorTicLengthBox.addItem( val );
            junctionWidthBox.addItem( val );
        }

        // 36, 48 and 72 are offered only for stream width and the two tic lengths.
        String val = "36";
        streamWidthBox.addItem( val );
        ticLengthBox.addItem( val );
        majorTicLengthBox.addItem( val );

        val = "48";
        streamWidthBox.addItem( val );
        ticLengthBox.addItem( val );
        majorTicLengthBox.addItem( val );

        val = "72";
        streamWidthBox.addItem( val );
        ticLengthBox.addItem( val );
        majorTicLengthBox.addItem( val );

        // Runs before any listener is attached, so the controls change silently, and fillForm's
        // own handler calls set the enabled states.
        fillForm();

        StreamAlignmentGlyphDialog$PropsPanel$SymItem lSymItem = new StreamAlignmentGlyphDialog$PropsPanel$SymItem( this );
        streamWidthBox.addItemListener( lSymItem );
        // The stream color box reports through actionPerformed rather than through SymItem.
        streamColorBox.addActionListener( this );
        majorTicLengthBox.addItemListener( lSymItem );
        ticLengthBox.addItemListener( lSymItem );
        nodeWidthBox.addItemListener( lSymItem );
        junctionWidthBox.addItemListener( lSymItem );
        nodeColorBox.addItemListener( lSymItem );
        nodeOutlineColorBox.addItemListener( lSymItem );
        junctionColorBox.addItemListener( lSymItem );
        StreamAlignmentGlyphDialog$PropsPanel$SymChange lSymChange = new StreamAlignmentGlyphDialog$PropsPanel$SymChange( this );
        showNameCheck.addChangeListener( lSymChange );
        drawJunctionsCheck.addChangeListener( lSymChange );
        drawNodesCheck.addChangeListener( lSymChange );
        drawTicsCheck.addItemListener( lSymItem );

        // Picking a font changes the button's own font, and this listener copies that font into
        // the working copy. Because fillForm also sets these fonts, any later fill also passes
        // through here.
        nameFontButton.addPropertyChangeListener( "font", new PropertyChangeListener() {

            public void propertyChange( PropertyChangeEvent event )
            {
                onNameFontChanged();
            }
        } );

        ticLabelFontButton.addPropertyChangeListener( "font", new PropertyChangeListener() {

            public void propertyChange( PropertyChangeEvent event )
            {
                onTicLabelFontChanged();
            }
        } );

        // The tic label checkbox reaches the working copy by two paths: onDrawTicLabelsAction, and
        // onDrawTicLabelsChanged through SymChange. Both store the same flag, but only the latter
        // also updates the font button.
        drawTicLabelsCheck.addActionListener( this );
        drawTicLabelsCheck.addChangeListener( lSymChange );
        drawTicsCheck.addChangeListener( lSymChange );
    }


    public int getMapScale()
    {
        // Reads the field directly. Text typed into the scale field is reflected only after
        // saveProperties parses it.
        return props._mapScale;
    }

    public void fillFormFrom( StreamAlignmentGlyphDialog$PropsPanel frompanel )
    {
        // Copies the other panel's working copy rather than its stored values, so any unsaved
        // edits in that tab carry over.
        StreamAlignmentDPData fromprops = frompanel.props;
        props.set( fromprops );
        fillForm();
        repaint();
        drawPanel.repaint();

    }

    public void setToDefaults()
    {
        // Resets only the working copy. The stored object keeps its values until saveProperties
        // runs.
        props.setDefaults();
        fillForm();
    }

    /**
     * Writes the working copy, with the typed scale, into the stored object. This is the only way
     * edits reach the store.
     */
    public void saveProperties()
    {
        if ( scaleField.isVisible() ) {
            // A hidden field belongs to a scale below 1, and that scale is kept as it is. The
            // current scale is passed as the second argument to the parse.
            props._mapScale = RMAIO.parseInt( scaleField.getText(), props._mapScale );
        }
        originalProps.set( props );
        // Assigned explicitly after set(props), so the stored scale matches the parsed one
        // whatever set copies.
        originalProps._mapScale = props._mapScale;
    }

    public StreamAlignmentDPData getProperties()
    {
        return props;
    }

    public void fillForm()
    {
        /* fills fields of panel from props */
        if ( props.getMapScale() < 1 ) {
            // Nothing in this method makes the field visible again, so once hidden it stays hidden
            // for the life of the panel.
            scaleField.setVisible( false );
            scaleLabel.setVisible( false );
        }
        // The box entries are strings, so the int is turned into text to match them. For example,
        // width 6 selects "6".
        streamWidthBox.setSelectedItem( props.getStreamWidth() + "" );
        majorTicLengthBox.setSelectedItem( props.getMajorTicLength() + "" );
        ticLengthBox.setSelectedItem( props.getTicLength() + "" );
        Color color = props.getStreamColor();
        nameFontButton.setFont( props.getNameFont() );
        ticLabelFontButton.setFont( props.getTicLabelFont() );
        setColorBox( streamColorBox, color );
        drawTicLabelsCheck.setSelected( props.isDrawTicLabels() );
        showNameCheck.setSelected( props.isShowStreamName() );
        drawTicsCheck.setSelected( props.isDrawTics() );
        drawNodesCheck.setSelected( props.isDrawNodes() );
        setColorBox( nodeColorBox, props.getNodeColor() );
        setColorBox( nodeOutlineColorBox, props.getNodeOutlineColor() );
        nodeWidthBox.setSelectedItem( String.valueOf( props.getNodeWidth() ) );
        drawJunctionsCheck.setSelected( props.isDrawJunctions() );
        setColorBox( junctionColorBox, props.getJunctionColor() );
        junctionWidthBox.setSelectedItem( String.valueOf( props.getJunctionWidth() ) );

        // These calls bring the enabled states in line with the checkboxes, since no listeners
        // exist yet during construction. The order matters. onDrawTicsChanged disables the
        // tic-label font button unless labels are on, and onDrawTicLabelsChanged then sets it again.
        onDrawTicsChanged( null );
        onDrawTicLabelsChanged( null );
        onDrawJunctionsChanged();
        onDrawNodesChanged();

    }

    /**
     * Registered only on streamColorBox and drawTicLabelsCheck. Any other source does nothing.
     */
    public void actionPerformed( ActionEvent ae )
    {
        Object source = ae.getSource();
        if ( source == streamColorBox ) {
            onStreamColorChanged( ae );
        }
        else if ( source == drawTicLabelsCheck ) {
            onDrawTicLabelsAction( ae );
        }

    }

    void onStreamWidthChanged( ItemEvent ie )
    {
        String s = (String) streamWidthBox.getSelectedItem();
        int val = RMAIO.parseInt( s );
        props.setStreamWidth( val );
        repaint();
        drawPanel.repaint();
    }

    void onStreamColorChanged( ActionEvent ie )
    {
        Color color = streamColorBox.getSelectedColor();
        props.setStreamColor( color );
        // Marks the owning dialog as modified, so closeDialog asks whether to save.
        owner.setModified( true );
        repaint();
    }

    void onMajorTicLengthChanged( ItemEvent ie )
    {
        String s = (String) majorTicLengthBox.getSelectedItem();
        int val = RMAIO.parseInt( s );
        props.setMajorTicLength( val );
        repaint();
    }

    void onTicLengthChanged( ItemEvent ie )
    {
        String s = (String) ticLengthBox.getSelectedItem();
        int val = RMAIO.parseInt( s );
        props.setTicLength( val );
        owner.setModified( true );
        repaint();
    }

    final void onJunctionColorChanged()
    {
        Color color = junctionColorBox.getSelectedColor();
        props.setJunctionColor( color );
        owner.setModified( true );
        repaint();
    }

    final void onJunctionWidthChanged()
    {
        int val = RMAIO.parseInt( junctionWidthBox.getSelectedItem() );
        props.setJunctionWidth( val );
        owner.setModified( true );
        repaint();
    }

    final void onNodeOutlineColorChanged()
    {
        Color color = nodeOutlineColorBox.getSelectedColor();
        props.setNodeOutlineColor( color );
        owner.setModified( true );
        repaint();
    }

    final void onNodeColorChanged()
    {
        Color color = nodeColorBox.getSelectedColor();
        props.setNodeColor( color );
        owner.setModified( true );
        repaint();
    }

    final void onNodeWidthChanged()
    {
        int val = RMAIO.parseInt( nodeWidthBox.getSelectedItem() );
        props.setNodeWidth( val );
        owner.setModified( true );
        repaint();
    }

    void onShowNameChanged( ChangeEvent ce )
    {
        // The font button follows the checkbox, so a font can be chosen only while the name is
        // shown.
        props.setShowStreamName( showNameCheck.isSelected() );
        if ( showNameCheck.isSelected() ) {
            nameFontButton.setEnabled( true );
        }
        else {
            nameFontButton.setEnabled( false );
        }
        repaint();
    }

    void onDrawTicLabelsChanged( ChangeEvent ce )
    {
        props.setDrawTicLabels( drawTicLabelsCheck.isSelected() );
        if ( drawTicLabelsCheck.isSelected() ) {
            ticLabelFontButton.setForeground( Color.black );
            ticLabelFontButton.setEnabled( true );
        }
        else {
            // A darker cyan foreground marks the font button as inactive, in addition to disabling
            // it.
            ticLabelFontButton.setForeground( Color.cyan.darker() );
            ticLabelFontButton.setEnabled( false );
        }
        repaint();
    }

    void onDrawTicsChanged( ChangeEvent ce )
    {
        props.setDrawTics( drawTicsCheck.isSelected() );
        if ( drawTicsCheck.isSelected() ) {
            // With tics on, the tic controls come back enabled, and the font button follows the
            // label checkbox just as in onDrawTicLabelsChanged.
            drawTicLabelsCheck.setEnabled( true );
            majorTicLengthBox.setEnabled( true );
            ticLengthBox.setEnabled( true );
            ticLengthLabel.setEnabled( true );
            majorTicLengthLabel.setEnabled( true );
            ticLabelFontButton.setForeground( drawTicLabelsCheck.isSelected() ? Color.black : Color.cyan.darker() );
            ticLabelFontButton.setEnabled( drawTicLabelsCheck.isSelected() );
        }
        else {
            drawTicLabelsCheck.setEnabled( false );
            majorTicLengthBox.setEnabled( false );
            ticLengthBox.setEnabled( false );
            ticLabelFontButton.setForeground( Color.cyan.darker() );
            ticLengthLabel.setEnabled( false );
            majorTicLengthLabel.setEnabled( false );
            ticLabelFontButton.setEnabled( false );
            // Once listeners exist, unchecking the labels fires drawTicLabelsCheck's
            // ChangeListener, which runs onDrawTicLabelsChanged and stores false in the working
            // copy. Turning tics back on later leaves the labels unchecked.
            drawTicLabelsCheck.setSelected( false );
        }
        repaint();
    }

    void onDrawTicLabelsAction( ActionEvent ae )
    {
        // Stores the same flag as onDrawTicLabelsChanged but does not touch the font button.
        props.setDrawTicLabels( drawTicLabelsCheck.isSelected() );
        repaint();
    }

    void onNameFontChanged()
    {
        // Reads the font the button now carries, because the listener is only told that the font
        // changed.
        Font f = nameFontButton.getFont();
        props.setNameFont( f );
        repaint();
    }

    void onTicLabelFontChanged()
    {
        Font f = ticLabelFontButton.getFont();
        props.setTicLabelFont( f );
        repaint();
    }

    private void setColorBox( RMAColorComboBox colorBox, Color color )
    {
        // fillForm sets all four color boxes through this one call.
        colorBox.setSelectedColor( color );
    }

    final void onDrawJunctionsChanged()
    {
        // One flag drives both the stored setting and the enabled state of all four junction
        // controls.
        boolean bval = drawJunctionsCheck.isSelected();
        props.setDrawJunctions( bval );
        junctionColorBox.setEnabled( bval );
        junctionColorLabel.setEnabled( bval );
        junctionWidthBox.setEnabled( bval );
        junctionWidthLabel.setEnabled( bval );
        repaint();
    }

    final void onDrawNodesChanged()
    {
        // Follows the same pattern as onDrawJunctionsChanged, applied to the six node controls.
        boolean bval = drawNodesCheck.isSelected();
        props.setDrawNodes( bval );
        nodeColorBox.setEnabled( bval );
        nodeColorLabel.setEnabled( bval );
        nodeOutlineColorBox.setEnabled( bval );
        nodeOutlineColorLabel.setEnabled( bval );
        nodeWidthBox.setEnabled( bval );
        nodeWidthLabel.setEnabled( bval );
    }
}
