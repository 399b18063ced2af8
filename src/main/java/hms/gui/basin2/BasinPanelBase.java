/*
 * Base for internal frames that list basin elements in an editable DataTable, either every
 * matching element or only an initial list of names. Subclasses supply the rows, saving and
 * per-row add and remove. This class builds the layout, keeps a static list of open frames and
 * turns element events into queued table refreshes. getMode decides which events apply: subbasin
 * events reach modes 2 through 6 and reach events reach modes 1 and 7. The setup order is
 * setupFrame, then the table, then buildLayout, because close and refreshTable read the table.
 * Closing runs reset, which disposes both listeners and nulls model and basin, and queued
 * refreshes check those fields first.
 */
package hms.gui.basin2;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import hms.Icons;
import hms.Messages;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

public abstract class BasinPanelBase extends JInternalFrame implements ActionListener, hms.gui.ViewFrame {
   protected ModelManager model;
   protected BasinModel basin;
   /**
    * Created in the constructor with this frame as both arguments; reset disposes it and sets it
    * to null, so a second reset skips it.
    */
   private DssTimeSeries modelListener;
   private ForwardingListener2 basinListener;
   /**
    * While true, refreshTable and scheduleRefresh return at once; nothing in this class sets it to
    * true.
    */
   protected boolean suspended = false;
   /**
    * Set by reset; NameChangeSCSTask reads it to skip work for a closed editor.
    */
   protected boolean closed = false;
   /**
    * The initial names the frame was opened with, or null when it shows every element.
    */
   protected List elements;
   protected boolean filtered;
   protected JComboBox selector;
   protected DataTable table;
   protected JButton applyButton;
   protected JButton closeButton;
   /**
    * Shared by every instance: setupFrame adds the frame and reset removes it, so closeAll only
    * reaches frames that went through setupFrame and have not been reset.
    */
   protected static Vector openFrames;

   /**
    * A null or empty list gives the same result: elements stays null and filtered is false, so an
    * empty list opens the full view with the selector disabled. The basin is read from the model
    * once, here.
    */
   public BasinPanelBase(ModelManager model, List elements) {
      this.model = model;
      this.basin = this.model.getBasinModel();
      int size = elements != null ? elements.size() : 0;
      if (size > 0) {
         this.elements = elements;
         this.filtered = true;
      } else {
         this.elements = null;
         this.filtered = false;
      }

      // Both listeners are registered before any layout exists, so subclass setup should build the
      // table before events can arrive.
      this.modelListener = new DssTimeSeries(this, this, this.model);
      this.basinListener = new ForwardingListener2(this, this, this.basin);
   }

   protected abstract boolean save(boolean refresh);

   public abstract int getMode();

   protected abstract Object[][] getRows();

   protected abstract void addElement(String name);

   protected abstract void removeElement(String name);

   /** Called when the basin's unit system changed: the column headers follow it. */
   protected abstract void onSelect(int unitSystem);

   public abstract void showFrame();

   /**
    * Removes only the first name the collator counts as equal. Does nothing when the elements list is null.
    */
   private void removeFromList(String element) {
      if (this.elements == null) return;
      Iterator elementIterator = this.elements.iterator();

      while(elementIterator.hasNext()) {
         String name = (String)elementIterator.next();
         if (ModelSettings.getCollator().equals(name, element)) {
            elementIterator.remove();
            break;
         }
      }

      // Once the last listed name is removed the selector is disabled, which leaves the current
      // view as it is.
      if (this.elements.size() < 1) {
         this.selector.setEnabled(false);
      }

   }

   protected void setupFrame() {
      this.setIconifiable(true);
      this.setClosable(true);
      this.setMaximizable(true);
      this.setResizable(true);
      this.setFrameIcon(Icons.getIcon("EX_Basin"));
      openFrames.add(this);
      // The title-bar close does nothing by itself; closing from the frame decoration is handed to
      // the EditorCloseListener attached next.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      this.addInternalFrameListener(new EditorCloseListener(this));
   }

   /**
    * With prompt false, used when rows can no longer be built, edits are dropped without a
    * question.
    */
   protected void close(boolean prompt) {
      this.table.stopEditing(true);
      if (this.table.isModified() && prompt) {
         // Asks a yes/no question. Only Yes saves; any other answer closes without saving.
         int response = JOptionPane.showConfirmDialog(this, Messages.getMessage("Global_ChangeWarning"), this.basin.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (response == JOptionPane.YES_OPTION) {
            this.save(true);
         }
      }

      // Hides first, then reset detaches the listeners and clears model and basin, then disposes
      // the frame.
      this.setVisible(false);
      this.reset();
      this.dispose();
   }

   protected void reset() {
      this.closed = true;
      if (this.modelListener != null) {
         this.modelListener.dispose();
         this.modelListener = null;
      }

      if (this.basinListener != null) {
         this.basinListener.dispose();
         this.basinListener = null;
      }

      openFrames.remove(this);
      this.model = null;
      this.basin = null;
   }

   /**
    * Saves each open frame with a refresh but leaves every frame open; an empty list does nothing.
    */
   public static void closeAll() {
      if (openFrames.size() > 0) {
         for(int i = 0; i < openFrames.size(); ++i) {
            BasinPanelBase frame = (BasinPanelBase)openFrames.get(i);
            frame.save(true);
         }
      }

   }

   /**
    * Lays out three stacked rows: the selector on top, the scroll pane taking all extra space,
    * then right-aligned buttons with a 5-pixel gap above. Enter triggers Apply because it is the
    * default button.
    */
   protected void buildLayout(JScrollPane scroll) {
      JLabel selectLabel = new JLabel(Messages.getMessage("Global_Element_Inventory_Show_L"));
      selectLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      selectLabel.setToolTipText(Messages.getMessage("Global_Element_Inventory_Show_TT"));
      this.selector = new JComboBox();
      selectLabel.setLabelFor(this.selector);
      Vector options = new Vector();
      options.add(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
      options.add(Messages.getMessage("Global_Element_Inventory_Show_All"));
      // The two options are ordered by the locale collator, so their order follows the language of
      // the messages.
      Collections.sort(options, ModelSettings.getCollator());
      DefaultComboBoxModel dcbm = new DefaultComboBoxModel(options);
      this.selector.setModel(dcbm);
      // The selection is made before the action listener is attached, so it does not call showAll
      // or showInitial. Without an initial list only All makes sense, so the selector is disabled.
      if (this.filtered) {
         this.selector.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_Initial"));
      } else {
         this.selector.setSelectedItem(Messages.getMessage("Global_Element_Inventory_Show_All"));
         this.selector.setEnabled(false);
      }

      this.selector.setActionCommand("element_selection");
      this.selector.addActionListener(this);
      JPanel selectPanel = new JPanel();
      selectPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      selectPanel.add(selectLabel);
      selectPanel.add(this.selector);
      this.applyButton = new JButton(Messages.getMessage("Global_Apply"));
      this.applyButton.addActionListener(new RecordExistenceWorker(this));
      this.closeButton = new JButton(Messages.getMessage("Global_Close"));
      this.closeButton.addActionListener(new CloseButtonListener(this));
      JPanel buttonPanel = new JPanel();
      FlowLayout bl = new FlowLayout();
      bl.setAlignment(FlowLayout.TRAILING);
      buttonPanel.setLayout(bl);
      buttonPanel.add(this.applyButton);
      buttonPanel.add(this.closeButton);
      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      contentPanel.add(selectPanel, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      contentPanel.add(scroll, gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 0, 0, 0);
      contentPanel.add(buttonPanel, gbc);
      contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
      this.getContentPane().add(contentPanel);
      this.getRootPane().setDefaultButton(this.applyButton);
      this.setSize(330, 300);
   }

   /**
    * Overwrites both the original and the current value of every existing cell, then clears the
    * modified flag, so edits are lost. The loop bounds come from the table model, so getRows must
    * return at least that many rows and columns; for a 3×2 table all 6 cells are set twice.
    */
   protected void refreshTable() {
      if (this.suspended) return;
      Object rows[][] = this.getRows();
      EditableTableModel2 model = (EditableTableModel2)this.table.getModel();
      int rowCount = model.getRowCount();
      int colCount = model.getColumnCount();
      for (int i=0; i<rowCount; i++) {
         for (int j=0; j<colCount; j++) {
            model.setOriginalValueAt(rows[i][j], i, j);
            model.setValueAt(rows[i][j], i, j);
         }
      }
      this.table.setModified(false);
      this.table.refresh();
   }

   protected void onApply(ActionEvent e) {
      this.save(true);
   }

   protected void onClose(ActionEvent e) {
      this.close(true);
   }

   /**
    * In a filtered view new elements are not added; only the initial names stay listed.
    */
   protected void onElementAdded(BasinElement2 be) {
      if (this.filtered) return;
      if (be.getElementType().equals(ElementType.SUBBASIN)) {
         if (this.getMode() == 2 || this.getMode() == 3 || this.getMode() == 4 || this.getMode() == 5 || this.getMode() == 6) {
            this.addElement(be.getName());
            // No rename is involved, so no old key is passed and edited rows are matched by name
            // alone.
            this.scheduleRefresh(false, null, be.getName());
         }
      } else if (be.getElementType().equals(ElementType.REACH)) {
         if (this.getMode() == 1 || this.getMode() == 7) {
            this.addElement(be.getName());
            this.scheduleRefresh(false, null, be.getName());
         }
      }
   }

   /**
    * Removal is handled even when filtered. The refresh is queued first, but invokeLater runs it
    * only after this method returns, so it sees the row and list entry already removed.
    */
   protected void onElementRemoved(BasinElement2 be) {
      if (be.getElementType().equals(ElementType.SUBBASIN)) {
         if (this.getMode() == 2 || this.getMode() == 3 || this.getMode() == 4 || this.getMode() == 5 || this.getMode() == 6) {
            this.scheduleRefresh(false, null, null);
            this.removeElement(be.getName());
            this.removeFromList(be.getName());
         }
      } else if (be.getElementType().equals(ElementType.REACH)) {
         if (this.getMode() == 1 || this.getMode() == 7) {
            this.scheduleRefresh(false, null, null);
            this.removeElement(be.getName());
            this.removeFromList(be.getName());
         }
      }
   }

   /**
    * The element is looked up by its new name, so it must already be stored under fin.
    * replaceMatch lets the refresh carry edits from the row named orig to the row named fin.
    */
   protected void onElementChanged(String orig, String fin) {
      BasinElement2 element = this.basin.getElement(fin);
      if (element.getElementType().equals(ElementType.SUBBASIN)) {
         if (this.getMode() == 2 || this.getMode() == 3 || this.getMode() == 4 || this.getMode() == 5 || this.getMode() == 6) {
            this.scheduleRefresh(true, orig, fin);
         }
      } else if (element.getElementType().equals(ElementType.REACH)) {
         if (this.getMode() == 1 || this.getMode() == 7) {
            this.scheduleRefresh(true, orig, fin);
         }
      }
   }

   protected abstract void showAll();

   protected abstract void showInitial();

   /**
    * The task constructor takes the new key before the old one, the reverse of this method's
    * parameters.
    */
   protected void scheduleRefresh(boolean replaceMatch, String oldKey, String newKey) {
      if (this.suspended) return;
      SwingUtilities.invokeLater(new ElementTableRefresh(this, replaceMatch, newKey, oldKey));
   }

   /**
    * Any selection other than the two option texts is ignored.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().compareTo("element_selection") == 0) {
         JComboBox comboBox = (JComboBox)e.getSource();
         String selection = (String)comboBox.getSelectedItem();
         if (selection.compareTo(Messages.getMessage("Global_Element_Inventory_Show_All")) == 0) {
            this.showAll();
         } else if (selection.compareTo(Messages.getMessage("Global_Element_Inventory_Show_Initial")) == 0) {
            this.showInitial();
         }
      }

   }

   static {
      // Runs once when the class loads, before any frame can add itself.
      openFrames = new Vector();
   }
}
