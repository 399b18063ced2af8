package hms.util;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * This is a runnable that loads the PrintServices in a separate thread and
 * signals the waiting latch when done.
 */
final class PrintServiceLoader implements Runnable
{

    /**
     * Update the currently available print services.
     */
    @Override
    public void run()
    {
        ChangeNotifier.defaultService = 
            PrintServiceLookup.lookupDefaultPrintService();
        
        // Built before the lookup below, which copies them into a new attribute set.
        ChangeNotifier.requestAttributes =
            ChangeNotifier.createRequestAttributes();
        
        // look up the services for pageable documents once
        PrintServiceLookup.lookupPrintServices(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, 
            new HashPrintRequestAttributeSet(ChangeNotifier.requestAttributes));
        
        // Counted down only after all fields are assigned, so a thread waiting on servicesLoaded
        // sees them set.
        ChangeNotifier.servicesLoaded.countDown();
    }//end run
    
}//end class PrintServiceLoader
