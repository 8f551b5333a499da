package ch.dorlavo.swag.fx.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdaterUtilsFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesFilesAndStreamsLongerThanTheBuffer() throws Exception {
        final byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        final File src = folder.newFile("src.bin");
        Files.write(src.toPath(), data);
        final File dest = new File(folder.getRoot(), "dest.bin");
        UpdaterUtils.copyFile(src, dest);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        UpdaterUtils.copyStreams(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void knowsTheLeapYears() {
        assertTrue(UpdaterUtils.isLeapYear(2000));
        assertTrue(UpdaterUtils.isLeapYear(2024));
        assertFalse(UpdaterUtils.isLeapYear(1900));
        assertFalse(UpdaterUtils.isLeapYear(2023));
    }
}
