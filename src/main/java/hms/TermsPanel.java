package hms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A component for the Terms and Conditions for Use dialog.
 */

public class TermsPanel extends JPanel {
 
  /** Text for the heading of the terms text. */
  private String titleText="Terms and Conditions for Use of HEC-HMS\n";
  /** Text for the introduction of the terms text. */
  private String introText="\nThe United States Government, US Army Corps of Engineers, Hydrologic Engineering Center (\"HEC\") grants to the user the rights to install Hydrologic Modeling System (HEC-HMS) \"the Software\" (either from a disk copy obtained from HEC, a distributor or another user or by downloading it from a network) and to use, copy and/or distribute copies of the Software to other users, subject to the following Terms and Conditions of Use:\n\n";
  /** Text for the Ownership portion of the terms text. */
  private String ownershipText="All copies of the Software received or reproduced by or for user pursuant to the authority of this Terms and Conditions of Use will be and remain the property of HEC.\n\n";
  /** Text for the Redistribution portion of the terms text. */
  private String redistributionText="User may reproduce and distribute the Software provided that the recipient agrees to the Terms and Conditions for Use noted herein.\n\n";
  /** Text for the Responsibility portion of the terms text. */
  private String responsibilityText="HEC is solely responsible for the content of the Software.  The Software may not be modified, abridged, decompiled, disassembled, unobfuscated or reverse engineered.  The user is solely responsible for the content, interactions, and effects of any and all amendments, if present, whether they be extension modules, language resource bundles, scripts or any other amendment.\n\n";
  /** Text for the Endorsement portion of the terms text. */
  private String endorsementText="The name \"HEC-HMS\" must not be used to endorse or promote products derived from the Software.  Products derived from the Software may not be called \"HEC-HMS\" nor may any part of the \"HEC-HMS\" name appear within the name of derived products.\n\n";
  /** Text for the Modification portion of the terms text. */
  private String modificationText="No part of this Terms and Conditions for Use may be modified, deleted or obliterated from the Software.\n\n";
  /** Text for the Export portion of the terms text. */
  private String exportText="No part of the Software may be exported or re-exported in contravention of U.S. export laws or regulations.\n\n";
  /** Text for the Warranty heading. */
  private String warrantyHeading="Waiver of Warranty\n";
  /** Text for the Warranty paragraph. */
  private String warrantyText="\nTHE UNITED STATES GOVERNMENT AND ITS AGENCIES, OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS PROVIDE HEC-HMS \"AS IS,\" WITHOUT ANY WARRANTY OR CONDITION, EXPRESS, IMPLIED OR STATUTORY, AND SPECIFICALLY DISCLAIM ANY IMPLIED WARRANTIES OF TITLE, MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND NON-INFRINGEMENT.  Depending on state law, the foregoing disclaimer may not apply to you, and you may also have other legal rights that vary from state to state.\n\n";
  /** Text for the Liability heading. */
  private String liabilityHeading="Limitation of Liability\n";
  /** Text for the Liability paragraph. */
  private String liabilityText="\nIN NO EVENT SHALL THE UNITED STATES GOVERNMENT AND ITS AGENCIES, OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS, BE LIABLE FOR LOST PROFITS OR ANY SPECIAL, INCIDENTAL OR CONSEQUENTIAL DAMAGES ARISING OUT OF OR IN CONNECTION WITH USE OF HEC-HMS REGARDLESS OF CAUSE, INCLUDING NEGLIGENCE.\n\n";
  /** Text for the Liability Limit paragraph. */
  private String liabilityLimitText="THE UNITED STATES GOVERNMENT\u2019S LIABILITY, AND THE LIABILITY OF ITS AGENCIES, OFFICIALS, REPRESENTATIVES, AND EMPLOYEES, INCLUDING ITS CONTRACTORS AND SUPPLIERS, TO YOU OR ANY THIRD PARTIES IN ANY CIRCUMSTANCE IS LIMITED TO THE REPLACEMENT OF CERTIFIED COPIES OF HEC-HMS WITH IDENTIFIED ERRORS CORRECTED.  Depending on state law, the above limitation or exclusion may not apply to you.\n\n";
  /** Text for the Indemnity heading. */
  private String indemnityHeading="Indemnity\n";
  /** Text for the Indemnity paragraph. */
  private String indemnityText="\nAs a voluntary user of HEC-HMS you agree to indemnify and hold the United States Government, and its agencies, officials, representatives, and employees, including its contractors and suppliers, harmless from any claim or demand, including reasonable attorneys' fees, made by any third party due to or arising out of your use of HEC-HMS or breach of this Agreement or your violation of any law or the rights of a third party.\n\n";

  /** Text for the assent heading. */
  private String assentHeading="Assent\n";
  /** Text for the assent paragraph. */
  private String assentText="\nClicking in the \"I Agree\" box indicates that you voluntarily accept these terms and conditions.  If you do not agree to these terms and conditions, please return any program materials to HEC (If you downloaded the program and do not have disk media, please delete all copies, and cease using the program).\n";


  /** The Jframe for the license dialog. */
  private JFrame frame;

  /** The radio button for agreement with the license. */
  JRadioButton agreeButton;
  /** The radio button for disagreement with the license. */
  JRadioButton disagreeButton;
  /** The OK button, only active when user agrees with the license. */
  JButton okButton;

  /**
   * Creates a new terms panel.
   */
  public TermsPanel() {
    // SpringLayout needs each child placed by explicit WEST/EAST and NORTH constraints. The
    // components chain downward: title, scroll pane, agree button, disagree button, button panel.
    SpringLayout layout = new SpringLayout();
    this.setLayout(layout);

    // A title.
    JLabel titleL = new JLabel("Please read the following TCU carefully.");
    Font f = this.getFont();
    // The title keeps the panel's font name and size and only turns it bold.
    titleL.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    this.add(titleL);
    layout.putConstraint(SpringLayout.WEST, titleL, 4, SpringLayout.WEST, this);
    layout.putConstraint(SpringLayout.NORTH, titleL, 4, SpringLayout.NORTH,
        this);

    // The text pane with the message.
    JTextPane textp = new JTextPane();
    textp.setEditable(false);
    // add text
    Document doc = textp.getDocument();
    // Both text styles take their family from the look-and-feel's text field font, with the size
    // fixed at 11.
    String lnf = UIManager.getFont("TextField.font").getFamily();
    // The heading style matches the body style except for the underline.
    SimpleAttributeSet headingStyledSet = new SimpleAttributeSet();
    StyleConstants.setAlignment(headingStyledSet, StyleConstants.ALIGN_LEFT);
    StyleConstants.setFontFamily(headingStyledSet, lnf);
    StyleConstants.setFontSize(headingStyledSet, 11);
    StyleConstants.setUnderline(headingStyledSet, true);
    StyleConstants.setForeground(headingStyledSet, Color.black);
    SimpleAttributeSet styledSet = new SimpleAttributeSet();
    StyleConstants.setAlignment(styledSet, StyleConstants.ALIGN_LEFT);
    StyleConstants.setFontFamily(styledSet, lnf);
    StyleConstants.setFontSize(styledSet, 11);
    StyleConstants.setForeground(styledSet, Color.black);
    try {
      // Each insert appends at the current end, so the order of these calls is the reading order.
      // Headings end with "\n" and the paragraphs after them start with "\n", which leaves a blank
      // line under each heading.
      doc.insertString(doc.getLength(), titleText, headingStyledSet);
      doc.insertString(doc.getLength(), introText, styledSet);
      doc.insertString(doc.getLength(), ownershipText, styledSet);
      doc.insertString(doc.getLength(), redistributionText, styledSet);
      doc.insertString(doc.getLength(), responsibilityText, styledSet);
      doc.insertString(doc.getLength(), endorsementText, styledSet);
      doc.insertString(doc.getLength(), modificationText, styledSet);
      doc.insertString(doc.getLength(), exportText, styledSet);
      doc.insertString(doc.getLength(), warrantyHeading, headingStyledSet);
      doc.insertString(doc.getLength(), warrantyText, styledSet);
      doc.insertString(doc.getLength(), liabilityHeading, headingStyledSet);
      doc.insertString(doc.getLength(), liabilityText, styledSet);
      doc.insertString(doc.getLength(), liabilityLimitText, styledSet);
      doc.insertString(doc.getLength(), indemnityHeading, headingStyledSet);
      doc.insertString(doc.getLength(), indemnityText, styledSet);
      doc.insertString(doc.getLength(), assentHeading, headingStyledSet);
      doc.insertString(doc.getLength(), assentText, styledSet);
    } catch (BadLocationException ex) {
    }
    // The caret goes back to the start so the scroll pane opens at the top of the terms.
    textp.setCaretPosition(0);
    JScrollPane scrollPane = new JScrollPane(textp);
    scrollPane.setMinimumSize(new Dimension(300, 200));
    scrollPane.setMaximumSize(new Dimension(450, 400));
    scrollPane.setPreferredSize(new Dimension(430, 250));
    // With no horizontal scroll bar the text pane wraps its lines to the visible width.
    scrollPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // The vertical bar always shows, so the wrap width stays the same whether or not the text
    // overflows.
    scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    this.add(scrollPane);
    layout.putConstraint(SpringLayout.WEST, scrollPane, 4,
        SpringLayout.WEST, this);
    layout.putConstraint(SpringLayout.NORTH, scrollPane, 4,
        SpringLayout.SOUTH, titleL);

    // The radio buttons.
    agreeButton = new JRadioButton("I agree to the above Terms "
        + "and Conditions for Use", false);
    // Disagree starts selected and the ButtonGroup keeps exactly one of the pair selected.
    agreeButton.addActionListener(new AgreeListener(this));
    disagreeButton = new JRadioButton("I DO NOT agree with the above Terms "
        + "and Conditions for Use", true);
    disagreeButton.addActionListener(new DisagreeListener(this));
    ButtonGroup agreeBG = new ButtonGroup();
    agreeBG.add(agreeButton);
    agreeBG.add(disagreeButton);
    this.add(agreeButton);
    layout.putConstraint(SpringLayout.WEST, agreeButton, 4,
        SpringLayout.WEST, this);
    layout.putConstraint(SpringLayout.NORTH, agreeButton, 4,
        SpringLayout.SOUTH, scrollPane);
    this.add(disagreeButton);
    layout.putConstraint(SpringLayout.WEST, disagreeButton, 4,
        SpringLayout.WEST, this);
    // A zero gap keeps the two choices stacked as one group.
    layout.putConstraint(SpringLayout.NORTH, disagreeButton, 0,
        SpringLayout.SOUTH, agreeButton);

    // The buttons.
    okButton = new JButton("OK");
    // OK starts disabled, which matches the initial disagree selection.
    okButton.setEnabled(false);
    okButton.addActionListener(new OkListener(this));
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new CancelListener(this));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    // A right inset of -3 pushes the buttons 3 pixels outward, partly cancelling the gap
    // FlowLayout leaves after the last button.
    buttonPanel.setBorder(new EmptyBorder(0, 0, 0, -3));
    this.add(buttonPanel);
    // A negative offset from the panel's EAST edge right-aligns the button panel 4 pixels in.
    layout.putConstraint(SpringLayout.EAST, buttonPanel, -4,
        SpringLayout.EAST, this);
    layout.putConstraint(SpringLayout.NORTH, buttonPanel, 4,
        SpringLayout.SOUTH, disagreeButton);

    // This border adds to the 4-pixel spring offsets, so the children sit 14 pixels from the left
    // edge.
    this.setBorder(new EmptyBorder(10, 10, 5, 10));
  }

  /**
   * Sets the source Jframe of the license dialog.
   *
   * @param f
   *          The JFrame containing the license dialog.
   */
  public void setFrame(JFrame f) {
    // handleChoice uses this frame, so this must be called before any choice is handled.
    frame = f;
  }

  /**
   * Opens the dialog.
   *
   * @param hms - The Hms instance to display the license for.
   */
  public static void open(Hms hms) {
    TermsPanel t = new TermsPanel();
    JFrame f = t.createFrame();
    // The frame is attached before the window becomes visible, so no click can reach handleChoice
    // without it.
    t.setFrame(f);
    f.setVisible(true);
  }

  /**
   * Fills the JFrame with its contents and refines sizes and settings.
   *
   */
  private JFrame createFrame() {
    // This local frame shadows the field. The field is set only through setFrame.
    JFrame frame = new JFrame();
    frame.setTitle("HEC-HMS Terms and Conditions for Use (TCU)");
    Container contentPane = frame.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);
    frame.setResizable(false);
    // The size is fixed and the frame cannot be resized. The scroll pane's preferred 430 by 250
    // plus the borders fits inside it.
    Dimension frameSize = new Dimension(465, 415);
    frame.setSize(frameSize);
    Image favicon = Icons.getIcon("PROG_16").getImage();
    frame.setIconImage(favicon);
    Point p = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getCenterPoint();
    // This centres the frame on the screen's centre point. A centre of (960, 540) puts a 465 by
    // 415 frame at (727, 332).
    frame.setLocation((int) (p.getX() - 0.5 * frame.getWidth()),
        (int) (p.getY() - 0.5 * frame.getHeight()));
    // Closing the window does nothing by itself. Closing is handled only through
    // WindowCloseListener.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowCloseListener(this));
    return frame;
  }

  /**
   * Either closes the dialog and launches the interface, or exits the
   * program.
   *
   * @param option
   *          The dialog option clicked: 1 to accept, 0 to exit
   */
  void handleChoice(int option) {
    // The frame is hidden before the interface launches and disposed after it. Options other than
    // 0 and 1 do nothing.
    if (option == 1) {
      frame.setVisible(false);
      Hms.launchInterface();
      frame.dispose();
    } else if (option == 0) {
      // Declining ends the whole JVM with status -1.
      System.exit(-1);
    }
  }

}
