/*
 * Shows a read-only HTML file in a scrolling pane and can save its text to a chosen file or print
 * it across several pages. The panel's only child is a JScrollPane whose viewport holds the
 * JEditorPane. Both print and save walk the panel's children to find that scroll pane and then
 * take viewport component 0, so that layout must be kept. showDialog and createInternalFrame each
 * wrap a new panel with Save, Print and Close buttons. The frame's save listener finds the panel
 * again among the content pane's children.
 */
package hms.gui.editor;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.model.data.DataCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLDocument;

public class HtmlViewerPanel extends JPanel implements Printable
{

    public HtmlViewerPanel(String htmlFilename)
    {
        JEditorPane htmlPane = new JEditorPane();
        File htmlFile = new File(htmlFilename);
        // A file that can't be read, or that fails while being read, leaves the pane empty instead
        // of throwing, and the panel is still built.
        if (htmlFile.canRead())
        {
          try
          {
            FileInputStream fis = new FileInputStream(htmlFile);
            // The finally block closes the stream even when parsing fails; an IOException from
            // close reaches the same empty catch.
            try
            {
              // Reading into a fresh HTMLDocument with content type text/html makes the pane parse
              // the markup rather than show it as plain text.
              HTMLDocument doc = new HTMLDocument();
              htmlPane.setContentType("text/html");
              htmlPane.read(fis, doc);
            }
            finally
            {
              fis.close();
            }
          }
          catch (IOException io)
          {
          }
        }
        htmlPane.setEditable(false);
        JScrollPane scroller = new JScrollPane(htmlPane);
        scroller.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
        add(scroller, BorderLayout.CENTER);
    }

    public int print(Graphics g, PageFormat pf, int pi)
    {
        // component is reset to null on each pass, so it stays null unless a JScrollPane is found;
        // without one there is no page to print.
        Component component = null;
        Component[] cList = getComponents();
        for (int i=0; i<cList.length; i++ )
           {
              component = cList[i];
              if( component instanceof JScrollPane )
                 break;
              component = null;
           }
           if( component == null )
              return Printable.NO_SUCH_PAGE;
           JEditorPane htmlPane =
             (JEditorPane)((JScrollPane)component).getViewport().getComponent(0);

           // The pane is split into a grid of page tiles. With a pane 2500 high and 600 wide and
           // an imageable area of 648 by 468, pages is ceil(3.86)=4 and pagePerRow is
           // ceil(1.28)=2, so indexes 0 to 7 exist and 8 returns NO_SUCH_PAGE.
           int pages = (int)Math.ceil(htmlPane.getHeight()/pf.getImageableHeight());
           int pagePerRow = (int)Math.ceil(htmlPane.getWidth()/pf.getImageableWidth());
           if( pi > (pages*pagePerRow)-1 )
              return Printable.NO_SUCH_PAGE;
           Graphics2D g2 = (Graphics2D)g;

           // Index 5 gives row 5/2=2 and column 5%2=1. The translate below then shifts the origin
           // left by one imageable width and up by two imageable heights, so that tile lands in
           // the imageable area.
           int pagePerRowY = (int)Math.ceil(pi/pagePerRow);
           int pagePerX = pi % pagePerRow;

           g2.translate(pf.getImageableX()-pagePerX*pf.getImageableWidth(),
              pf.getImageableY()-pagePerRowY*pf.getImageableHeight());
           g2.setColor(Color.black);

           htmlPane.paint(g);

        return Printable.PAGE_EXISTS;
    }

    public void save()
    {
        JFileChooser fc = new JFileChooser();
        ExtensionFileFilter ff = new ExtensionFileFilter();
        ff.addExtension("html");
        ff.setDescription("Web Page (*.html)");
        fc.addChoosableFileFilter(ff);
        fc.setDialogTitle(Messages.getMessage("HTML_SaveDialog_Title"));
        // The chooser opens in the cached working directory if it exists, and on approval the
        // chosen file's parent becomes the new working directory.
        String dir = DataCache.getInstance().getWorkingDirectory();
        File file = new File(dir);
        if (file.exists())
        {
          fc.setCurrentDirectory(file);
        }
        int selected = fc.showDialog(
            Hms.hmsFrame(),
            Messages.getMessage("HTML_SaveDialog_Command"));
        if (selected != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        // The name is used as the user typed it; no .html extension is added.
        file = fc.getSelectedFile();
        DataCache.getInstance().setWorkingDirectory(file.getParent());
        Component component = null;
        Component[] cList = getComponents();
        for (int i=0; i<cList.length; i++ )
        {
            component = cList[i];
            if( component instanceof JScrollPane )
                break;
            component = null;
        }
        if( component != null )
        {
           JEditorPane htmlPane =
             (JEditorPane)((JScrollPane)component).getViewport().getComponent(0);
           FileWriter fw = null;
           try
           {
               fw = new FileWriter(file);
               BufferedWriter bw = new BufferedWriter(fw);
               // The BufferedWriter is flushed but never closed, so this flush is what pushes the
               // text into fw before fw is closed below.
               bw.write(htmlPane.getText().toCharArray());
               bw.flush();
           }
           catch (IOException io)
           {
               // A write error is shown in a dialog with the save dialog's title, and the method
               // still goes on to close the writer.
               JOptionPane.showMessageDialog(this, io.getMessage(),
                   Messages.getMessage("HTML_SaveDialog_Title"), JOptionPane.ERROR_MESSAGE);
           }
           // Closed in a separate try. The NullPointerException case covers a FileWriter that was
           // never created. Errors while closing are dropped silently.
           try
           {
               fw.close();
           }
           catch (IOException io2)
           {
           }
           catch (NullPointerException npe2)
           {
           }
        }
    }

    /** Asks for a printer and prints the page there. */
    public void printPage()
    {
        java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        job.setPrintable(this);
        // When printDialog returns false the user cancelled and nothing prints; a print failure
        // only goes to standard output.
        if (job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (java.awt.print.PrinterException pe)
            {
                System.out.println("HtmlViewerPanel: " + pe.getMessage());
            }
        }
    }

    /** The first viewer among the direct children of the container, or null. */
    static HtmlViewerPanel viewerIn(Container c)
    {
        Component[] cList = c.getComponents();
        for (int i = 0; i < cList.length; i++)
            if (cList[i] instanceof HtmlViewerPanel)
                return (HtmlViewerPanel)cList[i];
        return null;
    }

    static public JDialog showDialog (Frame f, String title, String htmlFile)
    {
       // The false argument makes the dialog modeless. It is sized 650 by 400 and shown before
       // returning, so the caller gets a dialog that is already visible.
       JDialog dialog = new JDialog(f, title, false);
       HtmlViewerPanel viewer = new HtmlViewerPanel(htmlFile);
       JPanel buttonPanel = new JPanel();
       buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
       JButton saveButton = new JButton(Messages.getMessage("HTML_Save"));
       saveButton.addActionListener(new SaveDialogListener(dialog));
       JButton printButton = new JButton(Messages.getMessage("HTML_Print"));
       printButton.addActionListener(new PrintButtonListener(dialog));
       JButton closeButton = new JButton(Messages.getMessage("HTML_Close"));
       closeButton.addActionListener(new CloseDialogListener(dialog));
       buttonPanel.add(saveButton);
       buttonPanel.add(printButton);
       buttonPanel.add(closeButton);
       Container c = dialog.getContentPane();
       c.setLayout(new BorderLayout());
       c.add(viewer, BorderLayout.CENTER);
       c.add(buttonPanel, BorderLayout.SOUTH);
       dialog.setSize(650,400);
       dialog.setVisible(true);
       return dialog;
    }

    static public JInternalFrame createInternalFrame(String title,
      String htmlFile)
    {
      // The three true flags make the frame resizable, closable and maximizable. It is neither
      // shown nor added to a desktop here, so the caller must do both.
      JInternalFrame frame =
         new JInternalFrame(title, true, true, true);
      HtmlViewerPanel viewer = new HtmlViewerPanel(htmlFile);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      JButton saveButton = new JButton(Messages.getMessage("HTML_Save"));
      saveButton.addActionListener(new SaveHtmlFrameListener(frame));
      JButton printButton = new JButton(Messages.getMessage("HTML_Print"));
      printButton.addActionListener(new PrintFrameListener(frame));
      JButton closeButton = new JButton(Messages.getMessage("HTML_Close"));
      closeButton.addActionListener(new CloseFrameListener(frame));
      buttonPanel.add(saveButton);
      buttonPanel.add(printButton);
      buttonPanel.add(closeButton);
      Container c = frame.getContentPane();
      c.setLayout(new BorderLayout());
      c.add(viewer, BorderLayout.CENTER);
      c.add(buttonPanel, BorderLayout.SOUTH);
      frame.setSize(650,400);
      frame.setFrameIcon(Icons.getIcon("PROG_16"));
      return frame;
    }

}
