package ch.dorlavo.swag.fx.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import ch.dorlavo.swag.fx.commons.model.Manifest;
import ch.dorlavo.swag.fx.commons.model.ManifestEntry;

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
    public void anUnreachableServerLeavesTheInstalledContentInPlace() throws Exception {
        final File content = folder.newFolder(UpdaterUtils.CONTENT_DIR);
        final File installed = new File(content, "guide_en.json");
        Files.write(installed.toPath(), "{}".getBytes());
        final ManifestEntry entry = new ManifestEntry();
        entry.setFilename(installed.getName());
        entry.setHash(UpdaterUtils.shaFileHash(installed));
        entry.setSize(installed.length());
        final Manifest manifest = new Manifest();
        manifest.getFiles().add(entry);
        manifest.setHash(UpdaterUtils.shaManifestHash(manifest));
        UpdaterUtils.writeManifestToFile(new File(content, UpdaterUtils.MANIFEST_NAME), manifest);
        // Port 1 on the loopback: nothing answers there.
        UpdaterUtils.setUpdateUrl("http://127.0.0.1:1/");

        assertFalse(UpdaterUtils.doUpdateCheck(folder.getRoot()).isPresent());
        assertFalse(UpdaterUtils.doUpdate(folder.getRoot(), false));
        assertTrue(installed.isFile());
        assertTrue(UpdaterUtils.readManifestFromFile(new File(content, UpdaterUtils.MANIFEST_NAME)).get().getFiles().contains(entry));
    }

    @Test
    public void knowsTheLeapYears() {
        assertTrue(UpdaterUtils.isLeapYear(2000));
        assertTrue(UpdaterUtils.isLeapYear(2024));
        assertFalse(UpdaterUtils.isLeapYear(1900));
        assertFalse(UpdaterUtils.isLeapYear(2023));
    }
}
