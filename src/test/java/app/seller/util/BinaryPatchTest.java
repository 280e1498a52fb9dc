/*
 * Checks AppUtils.applyBinaryPatch against a GDIFF stream built in memory. patch() writes a header
 * and four commands that mix literal data with copies from the source file, and source() writes
 * "hello world" to a temporary file for the copies to read. One test traces the full result and
 * its byte count. The other changes only the magic and expects the applier to fail before anything
 * reaches the output.
 */
package app.seller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The GDIFF patch applier, on a source file and a patch that the test writes.
 */
public class BinaryPatchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] patch(final int magic) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(magic);
        // The byte after the magic is the format version, and the commands start after it.
        out.write(4);
        // data: the opcode is the count of patch bytes that follow
        out.write(3);
        out.writeBytes("my ");
        // copy: u16 offset, u8 length
        out.write(249);
        out.writeShort(6);
        out.write(5);
        // data: int length
        out.write(248);
        out.writeInt(1);
        out.writeBytes("!");
        // copy: int offset, int length
        out.write(254);
        out.writeInt(0);
        out.writeInt(5);
        // A zero command ends the stream. The four commands give "my ", then source bytes 6 to 10
        // ("world"), then "!", then source bytes 0 to 4 ("hello"): "my world!hello", 14 bytes.
        out.write(0);
        return bytes.toByteArray();
    }

    private File source() throws IOException {
        final File source = folder.newFile();
        Files.write(source.toPath(), "hello world".getBytes(StandardCharsets.US_ASCII));
        return source;
    }

    @Test
    public void appliesDataAndCopyCommands() throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final long written = AppUtils.applyBinaryPatch(source(), new ByteArrayInputStream(patch(0xD1FFD1FF)), output, 100);
        assertEquals("my world!hello", output.toString("US-ASCII"));
        assertEquals(14, written);
    }

    @Test
    public void refusesBadMagicBeforeWriting() throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            AppUtils.applyBinaryPatch(source(), new ByteArrayInputStream(patch(0x12345678)), output, 100);
            fail();
        }
        catch (Exception e) {
            assertTrue(e instanceof IOException);
            // The message prints the magic in hex with no prefix.
            assertEquals("Unexpected magic=12345678", e.getMessage());
        }
        assertEquals(0, output.size());
    }
}
