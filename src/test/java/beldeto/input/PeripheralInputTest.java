/*
 * Tests listener dispatch in PeripheralInput with an instance whose polling does nothing, and the
 * autopoll switch of the program's running JInputPoller. The second test shares the running
 * program through RunningDemo, so it removes the listener it adds.
 */
package beldeto.input;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import beldeto.base.TimeTickListener;

import static beldeto.RunningDemo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PeripheralInputTest {

    @Test
    void aKeyListenerThatRemovesItselfLetsTheOthersHearTheKey() {
        // pollInputs does nothing, so events come only from the notify calls below.
        PeripheralInput input = new PeripheralInput() {
            public void pollInputs() {}
        };
        List<String> heard = new ArrayList<>();
        input.addKeyEventListener(new KeyEventListener() {
            public void keyPressed(KeyEvent e) {
                heard.add("once");
                // Removing itself during dispatch must not skip the next listener: the first event
                // reaches both, the second only the other, giving once, always, always.
                input.removeKeyEventListener(this);
            }

            public void keyReleased(KeyEvent e) {}
        });
        input.addKeyEventListener(new KeyEventListener() {
            public void keyPressed(KeyEvent e) {
                heard.add("always");
            }

            public void keyReleased(KeyEvent e) {}
        });
        input.notifyKeyEventListeners(new KeyEvent(GermanKeyMapping.KEY_W, true));
        input.notifyKeyEventListeners(new KeyEvent(GermanKeyMapping.KEY_W, true));
        assertEquals(List.of("once", "always", "always"), heard);
    }

    @Test
    void autopollTurnedOffAndOnAgainPollsAgain() throws Exception {
        start();
        JInputPoller input = input();
        AtomicInteger ticks = new AtomicInteger();
        // Counts the poller's time ticks.
        TimeTickListener counter = timeGoneNs -> ticks.incrementAndGet();
        input.addTimeTickListener(counter);
        try {
            // After autopoll goes off and on again, more than 5 new ticks show polling resumed
            // rather than one leftover tick.
            input.setAutopoll(false);
            Thread.sleep(100);
            input.setAutopoll(true);
            int before = ticks.get();
            waitUntil("the poller ticks again", () -> ticks.get() > before + 5);
        } finally {
            // Removed in finally so the counter does not stay on the shared poller.
            input.removeTimeTickListener(counter);
        }
    }
}
