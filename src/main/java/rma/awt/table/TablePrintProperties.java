package rma.awt.table;

import java.awt.Font;

/**
 * Plain holder of table print settings. The fields are public and are read and written directly,
 * for example by TitlePageSetupPanel and TablePrintUI.
 */
public class TablePrintProperties
{
    /**
     * orientation takes PORTRAIT or LANDSCAPE, and printSelection takes ENTIRE_TABLE or
     * SELECTED_CELLS. These constants are not final, so assigning one changes the default that
     * later instances start with.
     */
    public static int PORTRAIT = 0;
    public static int LANDSCAPE = 1;
    public static int ENTIRE_TABLE = 2;
    public static int SELECTED_CELLS = 3;

    //print page orientation
    public int orientation = PORTRAIT;

    //print columns scaled to page or fixed width?  true=scaled to page
    public boolean scaleColumnsToPage = true;

    //accepted entire-table or selected-cells print options
    public int printSelection = ENTIRE_TABLE;

    //client's print job characteristic.  true=ASCII  false=Other
    public boolean asciiPrint = true;

    //repeat cell headers on every page?
    public boolean repeatHeaders = true;
    //print gridlines ?
    public boolean printGridlines = true;

    //print header (cell header) backgounds?
    public boolean printHeaderBackground = false;

    //header content
    public String leftHeader = "";
    public String rightHeader = "";
    public String header = "";

    //footer content
    public String leftFooter = "";
    public String rightFooter = "";
    public String footer = "";

    //title content
    public String title = "";
    public String subTitle = "";
    public String remarksTitle = "";

    //repeat title or subtitle on each page?
    public boolean repeatTitle = false;

    //title/subtitle/remarks fonts.
    public Font titleFont = null;
    public Font subTitleFont = null;
    public Font remarksFont = null;

    //skip headers or footers on first page ? (false for both)
    public boolean skipHeaderOnFirstPage = false; //skip header?
    public boolean skipFooterOnFirstPage = false; //skip footer?

    //Should any fixed columns be repeated?
    public boolean repeatFixColumns = true;

    //respect table's fixed columns?
    public boolean enableFixedColumns = true;

    //if the number of selected rows or selected columns is small,
    //should the page SIZE be reduced to match?
    public boolean expandPageToFitTable = false;

    //use the default print header?
    public boolean useDefaultPrintHeader = true;

    public TablePrintProperties()
    {
    }

    /**
     * Copies the settings into copyTo field by field. A null target is ignored. String and Font
     * fields are assigned by reference, so both objects share the same instances.
     */
    public void copyInto(TablePrintProperties copyTo)
    {
       if (copyTo == null)
           return;
       copyTo.orientation=this.orientation;
       copyTo.scaleColumnsToPage = this.scaleColumnsToPage;
       copyTo.printSelection = this.printSelection;
       copyTo.asciiPrint = this.asciiPrint;
       copyTo.repeatHeaders = this.repeatHeaders;
       copyTo.printGridlines = this.printGridlines;
       copyTo.printHeaderBackground = this.printHeaderBackground;
       copyTo.leftHeader = this.leftHeader;
       copyTo.rightHeader = this.rightHeader;
       copyTo.header = this.header;
       copyTo.footer = this.footer;
       copyTo.title = this.title;
       copyTo.subTitle = this.subTitle;
       copyTo.repeatTitle = this.repeatTitle;
       copyTo.expandPageToFitTable = this.expandPageToFitTable;
       copyTo.repeatFixColumns = this.repeatFixColumns;
       copyTo.enableFixedColumns = this.enableFixedColumns;
       copyTo.useDefaultPrintHeader = this.useDefaultPrintHeader;
       copyTo.leftFooter = this.leftFooter;
       copyTo.rightFooter = this.rightFooter;
       copyTo.footer = this.footer;
       copyTo.title = this.title;
       copyTo.subTitle = this.subTitle;
       copyTo.remarksTitle = this.remarksTitle;
       copyTo.skipHeaderOnFirstPage = this.skipHeaderOnFirstPage;
       copyTo.skipFooterOnFirstPage = this.skipFooterOnFirstPage;
       copyTo.titleFont = this.titleFont;
       copyTo.subTitleFont = this.subTitleFont;
       copyTo.remarksFont = this.remarksFont;
    }

}
