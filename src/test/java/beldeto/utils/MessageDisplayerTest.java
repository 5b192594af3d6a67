/*
 * Opens one warning dialog, then adds a second from another thread, and requires that call to
 * return within 5 seconds while the first dialog is still open. The finally block closes both
 * dialogs in order and waits until none shows.
 */
package beldeto.utils;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertFalse;

class MessageDisplayerTest {

    @Test
    void aMessageAddedWhileADialogIsOpenDoesNotWaitForIt() throws Exception {
        MessageDisplayer.showWarning("First", "stays open");
        waitUntil("the first dialog shows", () -> shownDialog() != null);
        Thread adding = new Thread(() -> MessageDisplayer.showWarning("Second", "added meanwhile"));
        adding.start();
        // The 5000 ms limit makes a blocked call fail the assertion instead of hanging the test.
        adding.join(5000);
        try {
            assertFalse(adding.isAlive(), "adding a message waits for the open dialog");
        } finally {
            // Each dialog is waited for by its title before being disposed, so the second one is
            // closed only once it has appeared.
            for (String title : new String[] { "First", "Second" }) {
                waitUntil("the dialog " + title + " shows", () -> shownDialog() != null && shownDialog().getTitle().equals(title));
                JDialog dialog = shownDialog();
                SwingUtilities.invokeAndWait(dialog::dispose);
            }
            waitUntil("no dialog shows", () -> shownDialog() == null);
        }
    }
}
