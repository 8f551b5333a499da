/*
 * Keeps a local content directory in step with an update server by comparing JSON manifests that
 * list each file's name, hash and size. The check methods only add up how many bytes a download
 * would need. doUpdate fetches the server manifest, downloads new or changed files into a temp
 * directory, moves them into the content directory, deletes files the new manifest dropped and
 * then stores the new manifest locally. doUpdateLeftovers re-fetches files that don't match the
 * stored manifest. All of them read static settings (server URL, basic-auth value, directory
 * names) that must be set first, and while the URL is null every method that contacts the server
 * returns early; the HTTP helpers report each chunk's byte count to a SingleAcceptor.
 */
package ch.dorlavo.swag.fx.commons.util;

import ch.dorlavo.swag.fx.commons.model.Manifest;
import ch.dorlavo.swag.fx.commons.model.ManifestEntry;
import ch.dorlavo.swag.fx.commons.model.UpdateEntry;

import com.gluonhq.connect.converter.JsonConverter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.json.Json;
import javax.json.JsonException;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonWriter;

/**
 * This class provides methods for updating content data from the server.
 *
 * If the update URL is null no content will be updated.
 *
 */
public class UpdaterUtils {

    /**
     * This is the default name of the 'content' sub-directory, in which all
     * content will be stored.
     */
    public static final String CONTENT_DIR = "content";

    /**
     * This is the default name of the temporary sub-directory that is used for
     * updating the content data.
     */
    public static final String TEMP_DIR = "temp";

    /**
     * This is the default filename of the manifest file.
     */
    public static final String MANIFEST_NAME = "manifest.json";
    /**
     * The size of the download buffer in bytes.
     */
    private static final int BUFFER_SIZE = 4096;

    private static final Logger LOG = Logger.getLogger(UpdaterUtils.class.getName());

    /**
     * These are the extensions of media file types that should not be loaded on
     * mobile devices when media is ignored.
     */
    private static final List<String> IGNORED_MEDIA_EXTENSIONS = Arrays.asList(
        // Video
        "avi", "flv", "mp4",
        // Audio
        "mp3", "wav"
    );

    // This is the URL of the update endpoint (server endpoint).
    // A null value means that no update should be performed.
    private static String updateUrl = null;
    // These are the credentials of the update url. They are base64 encoded and
    // used for basic authentication.
    private static String updateUrlBasicAuth = null;
    // This is the directory name of the internal content data.
    private static String contentDir = CONTENT_DIR;
    // This is the directory name of the internal temporary data.
    private static String tempDir = TEMP_DIR;

    /**
     * Only static members are used, so no instance is ever created.
     */
    private UpdaterUtils() {

    }

    public static void setUpdateUrl(String url) {
        updateUrl = url + (url.endsWith("/") ? "" : "/");
    }

    /**
     * The value is Base64-encoded again by the HTTP helpers before it goes into the
     * "Authorization: Basic" header, so it is stored here exactly as it will be encoded.
     */
    public static void setUpdateUrlBasicAuth(String auth) {
        updateUrlBasicAuth = auth;
    }

    /**
     * A null argument restores the default "content" instead of leaving the setting null; the name
     * is resolved against internalFilesDir by each update method.
     */
    public static void setContentDir(String dir) {
        contentDir = (dir == null) ? CONTENT_DIR : dir;
    }

    /**
     * A null argument restores the default "temp".
     */
    public static void setTempDir(String dir) {
        tempDir = (dir == null) ? TEMP_DIR : dir;
    }

    /**
     * This helper method creates an UpdateEntry object holding the size of
     * leftovers and the current timestamp in milliseconds.
     *
     * @param internalFilesDir
     * @return
     */
    public static Optional<UpdateEntry> doUpdateLeftoversCheck(File internalFilesDir) {
        // Only the stored local manifest is consulted; the server is never contacted, so this
        // works without an update URL.
        File contentDir = new File(internalFilesDir, UpdaterUtils.contentDir);
        Manifest oldManifest = readLocalManifest(contentDir).orElse(null);
        LOG.info("#doUpdateLeftoversCheck: oldManifest " + oldManifest);

        if (oldManifest == null) {
            return Optional.empty();
        }

        long size = 0;
//        loop through old manifest and sum up the size of missing or changed files
        Map<String, File> fileMap = new HashMap<>();
        // The map keys are paths relative to the content directory, so they can be looked up by
        // manifest file name.
        updateFileMap(fileMap, UpdaterUtils.contentDir, contentDir);
        // An entry is counted when its file is absent, isn't a regular file, or its computed hash
        // differs from the manifest hash. For example, entries of 100 and 250 bytes where only the
        // second file is missing give a size of 250.
        for (ManifestEntry me : oldManifest.getFiles()) {
            File oldFile = fileMap.get(me.getFilename());
            String oldHash = null;
            if (oldFile != null && oldFile.isFile()) {
                oldHash = shaFileHash(oldFile);
            }
            // shaFileHash returns "0" instead of null when reading fails, so a file that can't be
            // read counts as changed unless the manifest hash is also "0".
            if ((oldFile != null && oldFile.isFile() && oldHash == null)
                    || ((oldFile != null && oldFile.isFile())
                    && me.getHash().equals(oldHash))) {
                continue;
            }
            size += me.getSize();
        }

        // The two-argument UpdateEntry is used, so no separate reduced size is given here, unlike
        // doUpdateCheck.
        return Optional.of(new UpdateEntry(System.currentTimeMillis(), size));
    }

    /**
     * This helper method updates leftovers. It's a simple updater used if an
     * update was stopped, however the temporary and the internal manifest file
     * are not changed.
     *
     * @param internalFilesDir
     * @return
     */
    public static boolean doUpdateLeftovers(File internalFilesDir) {
        // The no-op acceptor lets the overload below run without progress reporting.
        return doUpdateLeftovers(internalFilesDir, bytesRead -> {
        });
    }

    /**
     * This helper method updates leftovers with a bytesReadAcceptor. It's a
     * simple updater used if an update was stopped, however the temporary and
     * the internal manifest file are not changed.
     *
     * @param internalFilesDir
     * @param bytesReadAcceptor
     * @return
     */
    public static boolean doUpdateLeftovers(File internalFilesDir, SingleAcceptor<Integer> bytesReadAcceptor) {
        // Without a server URL nothing can be fetched, so false is returned before the local
        // manifest is even read.
        if (updateUrl == null) {
            return false;
        }

        File contentDir = new File(internalFilesDir, UpdaterUtils.contentDir);
        Manifest oldManifest = readLocalManifest(contentDir).orElse(null);
        LOG.fine("#doUpdateLeftovers: oldManifest " + oldManifest);

        if (oldManifest == null) {
            return false;
        }

//        loop through old manifest and fetch missing or changed files
        Map<String, File> fileMap = new HashMap<>();
        updateFileMap(fileMap, UpdaterUtils.contentDir, contentDir);
        // The temp directory is neither cleared nor created here; fetchFile creates missing parent
        // directories itself.
        File tempDir = new File(internalFilesDir, UpdaterUtils.tempDir);
        // Uses the same matching rule as doUpdateLeftoversCheck, so the files fetched here are the
        // ones whose sizes that method added up.
        for (ManifestEntry me : oldManifest.getFiles()) {
            String name = me.getFilename();
            File oldFile = fileMap.get(me.getFilename());
            String oldHash = null;
            if (oldFile != null && oldFile.isFile()) {
                oldHash = shaFileHash(oldFile);
            }
            if ((oldFile != null && oldFile.isFile() && oldHash == null)
                    || ((oldFile != null && oldFile.isFile())
                    && me.getHash().equals(oldHash))) {
                continue;
            }
            LOG.fine("#doUpdateLeftovers: file-to-update = '" + name + "'");
            File src = new File(tempDir, name);
            // Both paths are checked after canonicalisation, so a manifest name such as "../x"
            // that would resolve outside the temp or content directory is skipped rather than
            // written.
            if (!isInsideDir(tempDir, src) || !isInsideDir(contentDir, new File(contentDir, name))) {
                LOG.warning("#doUpdateLeftovers: skipping file outside of the target directories: '" + name + "'");
                continue;
            }

            try {
                LOG.fine("#doUpdateLeftovers: fetch file for '" + name + "'");
                fetchFile(updateUrl + (name.startsWith("/") ? name.substring(1) : name), src, bytesReadAcceptor);
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "#doUpdateLeftovers: Problem with fetching an updated file from the server.", e);
                // A failed download only skips this file; the loop goes on with the rest, and the
                // method still returns true.
                continue;
            }

            // An existing file found by the scan keeps its current location; otherwise the
            // manifest name is resolved inside the content directory.
            File dest = fileMap.get(name);
            if (dest == null) {
//                entry is not in the file map, use the path in the content directory
                dest = new File(contentDir, name);
            }

            LOG.fine("#doUpdateLeftovers: rename fetched-file '" + src + "' to '" + dest + "'");
            // Missing parent directories of a new file must exist before renameTo can move it
            // there.
            dest.getParentFile().mkdirs();
            // A failed move is only logged, and the fetched file stays in the temp directory.
            if (!src.renameTo(dest)) {
                LOG.log(Level.SEVERE, "#doUpdateLeftovers: Problem with renaming the newer file (move the new file to the appropriate path).");
            }
        }
        // true means the loop ran, not that every file was fetched and moved.
        return true;
    }

    /**
     * This helper method converts the given byte array to a Base64 encoded
     * string.
     */
    public static String byteArrayToBase64String(byte[] byteArray) {
        // Uses the standard (non-URL-safe) alphabet with padding, so a 32-byte SHA-256 digest
        // becomes a 44-character string.
        return Base64.getEncoder().encodeToString(byteArray);
    }

    /**
     * This helper method computes a shaManifestHash over the filename with its
     * corresponding shaFileHash of all file entries (if an exception was thrown,
     * it returns a "0" hash).
     */
    public static String shaManifestHash(Manifest mf) {
        // The "0" fallback is returned only when SHA-256 isn't available on the platform.
        String hash = "0";

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return hash;
        }

        // The digest depends on entry order, and names and hashes are fed in without separators,
        // using the platform default charset.
        for (ManifestEntry me : mf.getFiles()) {
            md.update((me.getFilename()).getBytes());
            md.update((me.getHash()).getBytes());
        }

        byte[] mdbytes = md.digest();
        hash = byteArrayToBase64String(mdbytes);
        return hash;
    }

    /**
     * This helper method computes a shaFileHash for the given local file (if an
     * exception was thrown, it returns a "0" hash).
     */
    public static String shaFileHash(File f) {
        // "0" is the shared failure value for a missing algorithm or an unreadable file, so
        // callers can't tell these cases from each other.
        String hash = "0";

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            return hash;
        }

        byte[] buffer = new byte[8192];
        int count;

        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f))) {
            // The loop stops once read returns -1 at end of stream; a read into a non-empty buffer
            // never returns 0 before that.
            while ((count = bis.read(buffer)) > 0) {
                md.update(buffer, 0, count);
            }

            byte[] mdbytes = md.digest();
            hash = byteArrayToBase64String(mdbytes);
        } catch (IOException ex) {
            // Any read error, including a missing file, discards the partial digest and yields
            // "0".
            hash = "0";
        }

        return hash;
    }

    /**
     * Passing false makes the manifest download report to the no-op acceptor, which has the same
     * effect as not counting it.
     */
    public static Optional<UpdateEntry> doUpdateCheck(File internalFilesDir) {
        return doUpdateCheck(internalFilesDir, false, bytesRead -> {
        });
    }

    /**
     * Passing true keeps the manifest's own bytes out of the progress count, so the acceptor sees
     * only what fetchManifest(url, acceptor) would otherwise add; this overload only uses it for
     * the manifest download.
     */
    public static Optional<UpdateEntry> doUpdateCheck(File internalFilesDir, SingleAcceptor<Integer> bytesReadAcceptor) {
        return doUpdateCheck(internalFilesDir, true, bytesReadAcceptor);
    }

    public static Optional<UpdateEntry> doUpdateCheck(File internalFilesDir, boolean ignoreManifestBytes, SingleAcceptor<Integer> bytesReadAcceptor) {
        // The built-in media list is always used here, whatever list a later doUpdate call is
        // given.
        List<String> ignoredMediaExtensions = IGNORED_MEDIA_EXTENSIONS;

        // With ignoreManifestBytes true the manifest is fetched with a no-op acceptor; otherwise
        // its bytes go to the caller's acceptor.
        Manifest newManifest = ignoreManifestBytes ? fetchManifest().orElse(null) : fetchManifest(bytesReadAcceptor).orElse(null);
        LOG.fine("#doUpdateCheck: newManifest " + newManifest);

        if (newManifest == null) {
            return Optional.empty();
        }

        File contentDir = new File(internalFilesDir, UpdaterUtils.contentDir);
        Manifest oldManifest = readLocalManifest(contentDir).orElse(null);
        LOG.fine("#doUpdateCheck: oldManifest " + oldManifest);

        // Without a local manifest everything in the new manifest counts as a download; sizeShort
        // leaves out files whose last dot-separated part is a listed media extension.
        if (oldManifest == null) {
            long sizeAll = 0;
            long sizeShort = 0;
            for (ManifestEntry me : newManifest.getFiles()) {
                sizeAll += me.getSize();
                // The extension is whatever follows the last dot, compared case-sensitively:
                // "clips/intro.mp4" yields "mp4" and is left out of sizeShort, "INTRO.MP4" and a
                // name with no dot are still counted.
                String[] parts = me.getFilename().split("[.]");
                // A name made only of dots splits into an empty array; the length check avoids
                // index -1, and such a name is left out of sizeShort.
                if (parts.length > 0
                        && !ignoredMediaExtensions.contains(parts[parts.length - 1])) {
                    sizeShort += me.getSize();
                }
            }
            return Optional.of(new UpdateEntry(System.currentTimeMillis(), sizeAll, sizeShort));
        }

//          Collect the new and changed files of the new manifest.
        Map<String, ManifestEntry> oldManifestMap = createManifestMap(oldManifest);
        Map<String, ManifestEntry> newManifestMap = createManifestMap(newManifest);
        Set<String> updateSet = new HashSet<>();

        // A file is new when its name isn't in the old map and changed when the manifest hashes
        // differ; local files on disk aren't hashed here. Entries only in the old manifest cost
        // nothing, since removal needs no download.
        for (String key : newManifestMap.keySet()) {
            if (oldManifestMap.get(key) == null) {
                updateSet.add(key);
            } else if (!oldManifestMap.get(key).getHash().equals(newManifestMap.get(key).getHash())) {
                updateSet.add(key);
            }
        }

        long sizeAll = 0;
        long sizeShort = 0;
        // Example: changed files "a.json" (10 bytes) and "b.mp3" (90 bytes) give sizeAll 100 and
        // sizeShort 10.
        for (String fileName : updateSet) {
            long tmpSize = newManifestMap.get(fileName).getSize();
            LOG.fine("#doUpdateCheck: file-to-update = '" + fileName + "' size = " + tmpSize);
            sizeAll += tmpSize;
            String[] parts = fileName.split("[.]");
            if (parts.length > 0
                    && !ignoredMediaExtensions.contains(parts[parts.length - 1])) {
                sizeShort += tmpSize;
            }
        }

        return Optional.of(new UpdateEntry(System.currentTimeMillis(), sizeAll, sizeShort));
    }

    /**
     * true selects the built-in media extension list, false an empty list so that every file is
     * downloaded; manifest bytes go to a no-op acceptor either way.
     */
    public static boolean doUpdate(File internalFilesDir, boolean ignoreMediaOnMobile) {
        return ignoreMediaOnMobile
            ? doUpdate(internalFilesDir, IGNORED_MEDIA_EXTENSIONS, false, bytesRead -> {
        })
            : doUpdate(internalFilesDir, new ArrayList<>(), false, bytesRead -> {
            });
    }

    /**
     * The manifest download isn't reported to the acceptor here; only content file bytes are.
     */
    public static boolean doUpdate(File internalFilesDir, boolean ignoreMediaOnMobile, SingleAcceptor<Integer> bytesReadAcceptor) {
        return ignoreMediaOnMobile
            ? doUpdate(internalFilesDir, IGNORED_MEDIA_EXTENSIONS, true, bytesReadAcceptor)
            : doUpdate(internalFilesDir, new ArrayList<>(), true, bytesReadAcceptor);
    }

    /**
     * Same mapping from the flag to an extension list as above, with the manifest reporting left
     * to the caller.
     */
    public static boolean doUpdate(File internalFilesDir, boolean ignoreMediaOnMobile, boolean ignoreManifestBytes, SingleAcceptor<Integer> bytesReadAcceptor) {
        return ignoreMediaOnMobile
            ? doUpdate(internalFilesDir, IGNORED_MEDIA_EXTENSIONS, ignoreManifestBytes, bytesReadAcceptor)
            : doUpdate(internalFilesDir, new ArrayList<>(), ignoreManifestBytes, bytesReadAcceptor);
    }

    /**
     * Files whose extension is in extensionsToIgnore are neither downloaded nor replaced, but they
     * stay in the manifest that gets stored. Returns false when no manifest arrives, the content
     * directory can't be created or any file fails, and true otherwise.
     */
    public static boolean doUpdate(File internalFilesDir, List<String> extensionsToIgnore, boolean ignoreManifestBytes, SingleAcceptor<Integer> bytesReadAcceptor) {
        if (extensionsToIgnore == null) {
            extensionsToIgnore = new ArrayList<>();
        }
        
        File tempDir = new File(internalFilesDir, UpdaterUtils.tempDir);
        // Leftovers of an earlier interrupted run are removed first, so the directory is created
        // again below because deleteFile removes the directory itself.
        clearTemp(tempDir);

        if (!tempDir.isDirectory()) {
            tempDir.mkdirs();
        }

        // Returning before any content changes means an unreachable server or an unreadable
        // manifest leaves the installed data untouched.
        Manifest newManifest = ignoreManifestBytes ? fetchManifest().orElse(null) : fetchManifest(bytesReadAcceptor).orElse(null);
        LOG.fine("#doUpdate: newManifest " + newManifest);

        if (newManifest == null) {
            return false;
        }

        // This copy in the temp directory is deleted by clearTemp on every exit path below;
        // writing failures are only logged.
        writeManifest(tempDir, newManifest);

        File contentDir = new File(internalFilesDir, UpdaterUtils.contentDir);
        if (!contentDir.isDirectory()) {
            if (!contentDir.mkdirs()) {
                LOG.warning("#doUpdate: could not create content directory: " + contentDir);
                return false;
            }
        }

        Manifest oldManifest = readLocalManifest(contentDir).orElse(null);
        LOG.fine("#doUpdate: oldManifest " + oldManifest);

        // The hash value each manifest carries is compared, not the files on disk, so locally
        // changed files go unnoticed when both values match.
        if (oldManifest != null && oldManifest.getHash().equals(newManifest.getHash())) {
            LOG.fine("#doUpdate: the hashes of both manifests are equal. Nothing to do.");
            clearTemp(tempDir);
            return true;
        }

        try {
            // The order matters: the new manifest is stored only after every file is in place. If
            // a download or move throws, the old manifest stays in the content directory, while
            // files moved before the failure keep their new content.
            updateLocalData(oldManifest, newManifest, contentDir, tempDir, extensionsToIgnore, bytesReadAcceptor);
            writeManifestToFile(new File(contentDir, MANIFEST_NAME), newManifest);
            clearTemp(tempDir);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "#doUpdate: Problem to check for updated data.", e);
            // The temp directory is emptied on failure as well, so partial downloads aren't kept
            // for the next run.
            clearTemp(tempDir);
            return false;
        }
        return true;
    }

    /**
     * A missing temp directory is simply ignored.
     */
    private static void clearTemp(File tempDir) {
        if (tempDir.isDirectory()) {
            deleteFile(tempDir);
        }
    }

    private static Optional<Manifest> readLocalManifest(File contentDir) {
        File mfFile = new File(contentDir, MANIFEST_NAME);
        return readManifestFromFile(mfFile);
    }

    /**
     * The manifest URL is always the configured update URL plus MANIFEST_NAME.
     */
    private static Optional<Manifest> fetchManifest() {
        return fetchManifest(bytesRead -> {
        });
    }

    private static Optional<Manifest> fetchManifest(SingleAcceptor<Integer> bytesReadAcceptor) {
        Optional<Manifest> newManifest = Optional.empty();
        LOG.log(Level.FINEST, "#doUpdate #fetchManifest: updateUrl=" + updateUrl);
        // A null update URL yields an empty result without any network access.
        if (updateUrl == null) {
            return newManifest;
        }

        return fetchManifest(updateUrl + MANIFEST_NAME, bytesReadAcceptor);
    }

    private static void writeManifest(File tempDir, Manifest mf) {
        try {
            writeManifestToFile(new File(tempDir, MANIFEST_NAME), mf);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "#doUpdate #writeManifest: Problem with the network connection.", e);
        }
    }

    /**
     * Throws on the first file that can't be fetched or moved; the caller then keeps the old
     * manifest. A null oldManifest gives an empty map, so every non-ignored file is downloaded and
     * nothing is deleted.
     */
    private static void updateLocalData(Manifest oldManifest, Manifest newManifest, File contentDir, File tempDir, List<String> extensionsToIgnore, SingleAcceptor<Integer> bytesReadAcceptor) throws IOException {
        if (updateUrl == null) {
            return;
        }

        if (extensionsToIgnore == null) {
            extensionsToIgnore = new ArrayList<>();
        }

//          Download new and changed files, remove files missing in the new manifest.
        Map<String, File> fileMap = new HashMap<>();
        // Keys are paths relative to the content directory; a key that doesn't contain the
        // directory name is the file's absolute path instead.
        updateFileMap(fileMap, UpdaterUtils.contentDir, contentDir);
        Map<String, ManifestEntry> oldManifestMap = createManifestMap(oldManifest);
        Map<String, ManifestEntry> newManifestMap = createManifestMap(newManifest);
        Set<String> updateSet = new HashSet<>();
        Set<String> removeSet = new HashSet<>();

//          check for update
        for (String key : newManifestMap.keySet()) {
            String[] parts = key.split("[.]");
            if (parts.length > 0
                    && extensionsToIgnore.contains(parts[parts.length - 1])) {
                continue;
            }
            if (oldManifestMap.get(key) == null) {
                updateSet.add(key);
            } else if (!oldManifestMap.get(key).getHash().equals(newManifestMap.get(key).getHash())) {
                updateSet.add(key);
            }
        }

//          check for remove
        for (String key : oldManifestMap.keySet()) {
            if (newManifestMap.get(key) == null) {
                removeSet.add(key);
            }
        }

//          update files
        for (String name : updateSet) {
            LOG.fine("#doUpdate #updateLocalData: file-to-update = '" + name + "'");
            File src = new File(tempDir, name);
            // Canonical paths catch names like "../../x" that would leave the temp or content
            // directory; such entries are skipped, not treated as errors.
            if (!isInsideDir(tempDir, src) || !isInsideDir(contentDir, new File(contentDir, name))) {
                LOG.warning("#doUpdate #updateLocalData: skipping file outside of the target directories: '" + name + "'");
                continue;
            }

            try {
                LOG.fine("#doUpdate #updateLocalData: fetch file for '" + name + "'");
                // Names are appended to the base URL as they stand, without further encoding.
                fetchFile(updateUrl + (name.startsWith("/") ? name.substring(1) : name), src, bytesReadAcceptor);
            } catch (IOException e) {
                String desc = "#doUpdate #updateLocalData: Problem with fetching an updated file from the server.";
                LOG.log(Level.SEVERE, desc, e);
                // Rethrowing stops the loop, so the remaining files and all removals are skipped
                // for this run.
                throw new IOException(desc, e);
            }

            // An existing local file is overwritten at the location the scan found it.
            File dest = fileMap.get(name);
            if (dest == null) {
//          entry is not in the file map, use the path in the content directory
                dest = new File(contentDir, name);
            }

            LOG.fine("#doUpdate #updateLocalData: rename fetched-file '" + src + "' to '" + dest + "'");
            dest.getParentFile().mkdirs();
            // A failed move also ends the run. This includes the case where fetchFile got a
            // non-200 response and so created no file to move.
            if (!src.renameTo(dest)) {
                String desc = "#doUpdate #updateLocalData: Problem with renaming the newer file (move the new file to the appropriate path).";
                throw new IOException(desc);
            }
        }

//          remove files
        for (String name : removeSet) {
            LOG.fine("#doUpdate #updateLocalData: file-to-remove = '" + name + "'");
            // A file from the scan is deleted directly; a name missing from the scan is resolved
            // in the content directory and checked so that deletion can't reach outside it.
            File dest = fileMap.get(name);
            if (dest == null) {
//          entry is not in the file map, use the path in the content directory
                dest = new File(contentDir, name);
                if (!isInsideDir(contentDir, dest)) {
                    LOG.warning("#doUpdate #updateLocalData: skipping file outside of the content directory: '" + name + "'");
                    continue;
                }
            }
            deleteFile(dest);
        }
    }

    /**
     * The base path gets a trailing separator before the prefix test, so "/data/content2/a" isn't
     * taken as inside "/data/content". The base directory itself isn't counted as inside, and any
     * canonicalisation error returns false.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The destination is created or truncated, and all four resources are closed by
     * try-with-resources.
     */
    public static void copyFile(File src, File dest) throws IOException {
        try (FileInputStream fisFrom = new FileInputStream(src);
                FileOutputStream fisTo = new FileOutputStream(dest);
                FileChannel channelFrom = fisFrom.getChannel();
                FileChannel channelTo = fisTo.getChannel()) {
            channelFrom.transferTo(0, channelFrom.size(), channelTo);
        }
    }

    /**
     * Both streams are closed when copying ends, because closing a channel from
     * Channels.newChannel closes its stream; callers can't use them afterwards.
     */
    public static void copyStreams(InputStream in, OutputStream out) throws IOException {
        ReadableByteChannel input = Channels.newChannel(in);
        WritableByteChannel output = Channels.newChannel(out);
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 16);
        while (input.read(buffer) != -1) {
            // flip switches the buffer from filling to draining, the inner loop repeats write
            // until every byte has gone out, and clear readies the buffer for the next read.
            buffer.flip();
            while (buffer.hasRemaining()) {
                output.write(buffer);
            }
            buffer.clear();
        }

        input.close();
        output.close();
    }

    /**
     * Removes a file or a whole directory tree depth-first; deletion failures are silent, and a
     * directory is removed only when it is empty after its children are handled.
     */
    public static void deleteFile(File fileToRemove) {
        if (!fileToRemove.exists()) {
            return;
        }

        if (fileToRemove.isDirectory()) {
            // listFiles returns null when the directory can't be listed; such a directory is
            // deleted only if that is possible without removing anything first.
            File[] children = fileToRemove.listFiles();
            if (children == null || children.length == 0) {
                fileToRemove.delete();
            } else {
                for (File child : children) {
                    deleteFile(child);
                }
                // The directory is listed again because some children may have resisted deletion,
                // and a non-empty directory can't be deleted.
                children = fileToRemove.listFiles();
                if (children == null || children.length == 0) {
                    fileToRemove.delete();
                }
            }
        } else if (fileToRemove.isFile()) {
            fileToRemove.delete();
        }
    }

    /**
     * Walks the tree recursively and maps each regular file by the part of its absolute path after
     * the first "<separator>cutString<separator>". For example "/app/content/img/a.png" with
     * "content" gives key "img/a.png"; "/x/content/y/content/b.png" gives "y/content/b.png". Later
     * duplicates replace earlier ones.
     */
    public static void updateFileMap(Map<String, File> fileMap, String cutString, File dir) {
        if (!dir.exists()) {
            return;
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : ((files != null) ? files : new File[0])) {
                updateFileMap(fileMap, cutString, file);
            }
        } else if (dir.isFile()) {
            String fileName = dir.getAbsolutePath();
            // The key keeps the platform separator, so on Windows a key would look like
            // "img\a.png" and could differ from manifest names that use "/".
            String cutDir = File.separator + cutString + File.separator;
            int index = fileName.indexOf(cutDir);
            if (index != -1) {
                String cuttedFileName = fileName.substring(index + cutDir.length(), fileName.length());
                LOG.fine("#updateFileMap: filename=" + cuttedFileName);
                fileMap.put(cuttedFileName, dir);
            } else {
                // Files outside a segment with that name are stored under their absolute path
                // instead.
                fileMap.put(dir.getAbsolutePath(), dir);
            }
        }
    }

    /**
     * This helper method downloads the text content of the given URL.
     *
     * @param urlString
     * @return
     * @throws IOException
     */
    public static Optional<String> fetchTextFileContent(String urlString) throws IOException {
        return fetchTextFileContent(urlString, bytesRead -> {
        });
    }

    /**
     * Returns the body decoded as UTF-8 only on HTTP 200; other codes and most exceptions are
     * logged and give an empty result. Only an IOException thrown while closing in the finally
     * block reaches the caller.
     */
    public static Optional<String> fetchTextFileContent(String urlString, SingleAcceptor<Integer> bytesReadAcceptor) throws IOException {
        int responseCode;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        HttpURLConnection httpConn = null;
        try {
            URL url = URI.create(urlString).toURL();
            httpConn = (HttpURLConnection) url.openConnection();

            byte[] buf;
            int bytesRead;

            // Both the connect and the read timeouts are 3000 ms, so a stalled server ends the
            // request with an exception, which is logged and turned into an empty result.
            httpConn.setConnectTimeout(3000);
            httpConn.setReadTimeout(3000);

            if (updateUrlBasicAuth != null) {
                // The stored value's bytes, in the platform default charset, are Base64-encoded
                // for the header.
                byte[] enc = org.apache.commons.codec.binary.Base64.encodeBase64(updateUrlBasicAuth.getBytes());
                httpConn.setRequestProperty("Authorization", "Basic " + new String(enc));
            }

            responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpConn.getInputStream();
                outputStream = new ByteArrayOutputStream();

                buf = new byte[BUFFER_SIZE];
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, bytesRead);
                    // The acceptor is called once per chunk with that chunk's size, at most
                    // BUFFER_SIZE (4096) bytes, e.g. three calls of 4096, 4096 and 1808 for a
                    // 10000-byte body.
                    bytesReadAcceptor.accept(bytesRead);
                }
                outputStream.flush();

                // toString never returns null, so ofNullable yields a present value, even for an
                // empty body.
                return Optional.ofNullable(outputStream.toString("UTF-8"));
            } else {
                LOG.log(Level.WARNING, "#downloadTextFileContent: Problem during downloading the file data. Response code: " + responseCode);
            }
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "#downloadTextFileContent: Problem during downloading the file data.", ex);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }

            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return Optional.empty();
    }

    /**
     * This method downloads and stores a file.
     *
     * @param urlString
     * @param target
     * @throws IOException
     */
    public static void fetchFile(String urlString, File target) throws IOException {
        fetchFile(urlString, target, bytesRead -> {
        });
    }

    /**
     * This method downloads and stores a file.
     *
     * @param urlString
     * @param target
     * @param bytesReadAcceptor
     * @throws IOException
     */
    public static void fetchFile(String urlString, File target, SingleAcceptor<Integer> bytesReadAcceptor) throws IOException {
        // On HTTP 200 any existing target is replaced. On any other code the target isn't touched
        // and nothing is thrown. IOExceptions are rethrown, while other exceptions, such as a
        // malformed URL string from URI.create, are logged and swallowed.
        int responseCode;
        InputStream inputStream = null;
        FileOutputStream fos = null;

        //Open a URL Stream
        HttpURLConnection httpConn = null;
        try {
            URL url = URI.create(urlString).toURL();
            httpConn = (HttpURLConnection) url.openConnection();

            byte[] buf;
            int bytesRead;

            httpConn.setConnectTimeout(3000);
            httpConn.setReadTimeout(3000);

            if (updateUrlBasicAuth != null) {
                byte[] enc = org.apache.commons.codec.binary.Base64.encodeBase64(updateUrlBasicAuth.getBytes());
                httpConn.setRequestProperty("Authorization", "Basic " + new String(enc));
            }

            responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpConn.getInputStream();
                // The old file is deleted only after a successful response has been received, so a
                // failed request keeps the existing copy.
                if (target.isFile()) {
                    target.delete();
                }
                // The parent directories are created so that nested manifest paths like
                // "a/b/c.png" can be written into a fresh temp directory.
                if (!target.getParentFile().isDirectory()) {
                    target.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(target);

                buf = new byte[BUFFER_SIZE];
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, bytesRead);
                    // Progress goes out in chunks of up to 4096 bytes, as in fetchTextFileContent.
                    bytesReadAcceptor.accept(bytesRead);
                }
                fos.flush();
            } else {
                LOG.log(Level.WARNING, "#downloadFile: Problem during downloading the file data. Response code: " + responseCode);
            }
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "#downloadFile: Problem during downloading the file data.", ex);
            // Rethrown so that updateLocalData can abort the run and doUpdateLeftovers can skip
            // the file.
            throw ex;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "#downloadFile: Problem during downloading the file data.", ex);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }

            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * This method downloads and parses a manifest from the server.
     *
     * @param url
     * @return
     */
    public static Optional<Manifest> fetchManifest(final String url) {
        return fetchManifest(url, bytesRead -> {
        });
    }

    /**
     * This method downloads and parses a manifest from the server.
     *
     * @param url
     * @param bytesReadAcceptor
     * @return
     */
    public static Optional<Manifest> fetchManifest(final String url, SingleAcceptor<Integer> bytesReadAcceptor) {
        // Returns empty when the body is missing or empty, or when it isn't valid JSON; otherwise
        // the object is mapped onto Manifest by the Gluon JsonConverter.
        LOG.log(Level.FINEST, "#doUpdate #fetchManifest: url=" + url);
            
        Manifest newManifest = new Manifest();

        try {
            // An empty Optional from the download becomes "" here, so failed requests and empty
            // bodies reach the same branch below.
            final String data = fetchTextFileContent(url, bytesReadAcceptor).orElse("");
            LOG.log(Level.FINEST, "#doUpdate #fetchManifest: data=" + data);

            if ((data != null) && !data.isEmpty()) {
                // readObject requires a JSON object at the top level; anything else raises a
                // JsonException, which is caught below.
                try (JsonReader jsonReader = Json.createReader(new StringReader(data))) {
                    JsonObject objectJsonObject = jsonReader.readObject();
                    JsonConverter<Manifest> jc = new JsonConverter<>(Manifest.class);
                    newManifest = jc.readFromJson(objectJsonObject);
                }
            } else {
                // No data (e.g. the server is unreachable) is no manifest: an empty one would remove every installed file.
                return Optional.empty();
            }
        } catch (IOException | JsonException ex) {
            LOG.log(Level.SEVERE, "#fetchManifest: problem with parsing the data.", ex);
            return Optional.empty();
        }

        return Optional.of(newManifest);
    }

    /**
     * This method reads a manifest from a file in JSON format.
     *
     * @param manifestFile
     * @return
     */
    public static Optional<Manifest> readManifestFromFile(File manifestFile) {
        // A missing or unreadable file and invalid JSON all give an empty result, which the update
        // methods treat as "no local manifest yet".
        try (InputStream fin = new FileInputStream(manifestFile);
                JsonReader reader = Json.createReader(fin)) {
            JsonObject objectJsonObject = reader.readObject();
            JsonConverter<Manifest> jc = new JsonConverter<>(Manifest.class);
            Manifest mf = jc.readFromJson(objectJsonObject);
            return Optional.ofNullable(mf);
        } catch (IOException | JsonException ex) {
            return Optional.empty();
        }
    }

    /**
     * This method writes a manifest to a file in JSON format.
     *
     * @param target
     * @param mf
     * @throws java.io.IOException
     */
    public static void writeManifestToFile(File target, Manifest mf) throws IOException {
        // Null arguments make this a silent no-op and don't raise an error.
        if (target == null || mf == null) {
            return;
        }

        // An existing file is truncated and overwritten with the converter's JSON form of the
        // manifest.
        try (OutputStream fout = new FileOutputStream(target);
                JsonWriter jsonWriter = Json.createWriter(fout)) {
            JsonConverter<Manifest> jc = new JsonConverter<>(Manifest.class);
            JsonObject jo = jc.writeToJson(mf);
            jsonWriter.writeObject(jo);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "#writeManifestToFile: problem with writing the data.", ex);
            throw ex;
        } catch (JsonException ex) {
            LOG.log(Level.SEVERE, "#writeManifestToFile: problem with writing the data.", ex);
            // Wrapping the JSON error in an IOException lets callers such as doUpdate handle every
            // write failure through a single catch.
            throw new IOException(ex);
        }
    }

    /**
     * Keys are file names; when a name appears twice the later entry wins. A null manifest gives
     * an empty map, which callers read as "no files".
     */
    public static Map<String, ManifestEntry> createManifestMap(Manifest manifest) {
        Map<String, ManifestEntry> map = new HashMap<>();
        if (manifest == null) {
            return map;
        }

        for (ManifestEntry me : manifest.getFiles()) {
            map.put(me.getFilename(), me);
        }

        return map;
    }

    /**
     * This helper method checks if a provided year is a leap year or not.
     *
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        // The year is set on the default calendar with the date moved to the 1st of February, and
        // getActualMaximum then gives the number of days in that month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, Calendar.FEBRUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // For a Gregorian calendar, 2024 gives 29 and true, while 2023 gives 28 and false; the
        // time fields set above don't change the result.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH) == 29;
    }
}
