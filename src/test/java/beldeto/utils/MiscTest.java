package beldeto.utils;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MiscTest {

    @Test
    void readTextReadsAStreamWithNothingBufferedYet() throws Exception {
        // A network stream, say, whose bytes have not arrived when it is asked.
        InputStream notYetBuffered = new FilterInputStream(new ByteArrayInputStream("line 1\nline 2\n".getBytes())) {
            public int available() {
                return 0;
            }
        };
        assertEquals("line 1\nline 2\n", Misc.readText(notYetBuffered));
    }
}
