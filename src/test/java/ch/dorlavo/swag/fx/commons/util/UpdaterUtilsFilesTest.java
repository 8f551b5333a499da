/*
 * Exercises UpdaterUtils on a temporary folder: byte-exact file and stream copying, update checks
 * against a server that cannot be reached or that answers with an HTML page, the leftovers check
 * under an awkwardly named storage folder, and the leap-year rule. The install helper writes one
 * file and a manifest built from UpdaterUtils' own hashes. The shared assertion then checks that
 * no update is found or made and that both stay on disk.
 */
package ch.dorlavo.swag.fx.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import ch.dorlavo.swag.fx.commons.model.Manifest;
import ch.dorlavo.swag.fx.commons.model.ManifestEntry;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdaterUtilsFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesFilesAndStreamsLongerThanTheBuffer() throws Exception {
        final byte[] data = new byte[40000];
        // Seed 1 gives the same bytes on every run, so a failure reproduces; varied bytes expose
        // dropped, repeated or reordered chunks.
        new Random(1).nextBytes(data);
        final File src = folder.newFile("src.bin");
        Files.write(src.toPath(), data);
        // Only a path: dest.bin does not exist yet, so copyFile has to create it.
        final File dest = new File(folder.getRoot(), "dest.bin");
        UpdaterUtils.copyFile(src, dest);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        UpdaterUtils.copyStreams(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    /** Installs guide_en.json with its manifest in the content folder under the storage, as an update leaves them. */
    private static ManifestEntry install(File storage) throws Exception {
        final File content = new File(storage, UpdaterUtils.CONTENT_DIR);
        content.mkdirs();
        final File installed = new File(content, "guide_en.json");
        Files.write(installed.toPath(), "{}".getBytes());
        final ManifestEntry entry = new ManifestEntry();
        entry.setFilename(installed.getName());
        // Hash and size are taken from the file as written, so the entry matches what is on disk.
        entry.setHash(UpdaterUtils.shaFileHash(installed));
        entry.setSize(installed.length());
        final Manifest manifest = new Manifest();
        manifest.getFiles().add(entry);
        // The manifest hash is computed after the entry is added, so it covers the file list it is
        // stored with.
        manifest.setHash(UpdaterUtils.shaManifestHash(manifest));
        UpdaterUtils.writeManifestToFile(new File(content, UpdaterUtils.MANIFEST_NAME), manifest);
        return entry;
    }

    /** No update is found or made, and the installed file and manifest stay. */
    private void assertNoUpdateLeavesTheInstalledContent(ManifestEntry entry) throws Exception {
        // Always the temporary root, so this check fits only installs made there.
        final File content = new File(folder.getRoot(), UpdaterUtils.CONTENT_DIR);
        assertFalse(UpdaterUtils.doUpdateCheck(folder.getRoot()).isPresent());
        assertFalse(UpdaterUtils.doUpdate(folder.getRoot(), false));
        assertTrue(new File(content, "guide_en.json").isFile());
        assertTrue(UpdaterUtils.readManifestFromFile(new File(content, UpdaterUtils.MANIFEST_NAME)).get().getFiles().contains(entry));
    }

    @Test
    public void anUnreachableServerLeavesTheInstalledContentInPlace() throws Exception {
        final ManifestEntry entry = install(folder.getRoot());
        // Port 1 on the loopback: nothing answers there.
        UpdaterUtils.setUpdateUrl("http://127.0.0.1:1/");

        assertNoUpdateLeavesTheInstalledContent(entry);
    }

    @Test
    public void aServerAnsweringWithALoginPageLeavesTheInstalledContentInPlace() throws Exception {
        final ManifestEntry entry = install(folder.getRoot());
        // A captive portal: every path answers 200 with an HTML page instead of the manifest.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Context "/" matches every request path, so the manifest request and any file request get
        // the same page.
        server.createContext("/", exchange -> {
            final byte[] page = "<html>login</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            UpdaterUtils.setUpdateUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

            assertNoUpdateLeavesTheInstalledContent(entry);
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void noInstalledFileIsMissingUnderAStorageFolderWhoseNameHoldsTheContentFolderName() throws Exception {
        // The storage name contains CONTENT_DIR, so the content folder's name occurs twice in the
        // installed file's path; the leftovers check still has to match that file.
        final File storage = folder.newFolder("my" + UpdaterUtils.CONTENT_DIR + "store");
        install(storage);

        // The expected value is a Long because assertEquals(Object, Object) uses equals, and an
        // Integer 0 never equals a Long 0.
        assertEquals(Long.valueOf(0), UpdaterUtils.doUpdateLeftoversCheck(storage).get().getFull());
    }

    @Test
    public void knowsTheLeapYears() {
        // 2000 is divisible by 400 and 2024 by 4; 1900 is a century not divisible by 400, and 2023
        // is not divisible by 4.
        assertTrue(UpdaterUtils.isLeapYear(2000));
        assertTrue(UpdaterUtils.isLeapYear(2024));
        assertFalse(UpdaterUtils.isLeapYear(1900));
        assertFalse(UpdaterUtils.isLeapYear(2023));
    }
}
