/*
 * Collects a label for each key from a LabelEditDialog and keeps the non-empty ones. It then
 * passes them with the file to an OpenProjectTask via AppShutdown.execute.
 */
package hms.gui;

import hms.util.AppShutdown;
import hms.tasks.OpenProjectTask;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JFrame;

final class SaveTranslationsTask implements Runnable {
    final MainFrame owner;
    private final HashSet keys;
    private final JFrame frame;
    private final String title;
    private final File file;

    SaveTranslationsTask(MainFrame owner, HashSet keys, JFrame frame, String title, File file) {
        this.owner = owner;
        this.keys = keys;
        this.frame = frame;
        this.title = title;
        this.file = file;
    }

    @Override
    public void run() {
        HashMap<String, String> newTranslations = new HashMap<String, String>();
        // Keys come from a HashSet, so the dialogs appear in no guaranteed order; an empty set
        // still reaches the final execute call with an empty map.
        for (String key : (HashSet<String>) this.keys) {
            LabelEditDialog labelDialog = new LabelEditDialog(this.frame, this.title, key);
            labelDialog.showDialog(true);
            String value = labelDialog.getLabel();
            // An empty label leaves the key out of the map instead of storing a blank translation.
            if (value.length() > 0) {
                newTranslations.put(key, value);
            }
        }
        AppShutdown.execute(new OpenProjectTask(this.file, newTranslations));
    }
}
