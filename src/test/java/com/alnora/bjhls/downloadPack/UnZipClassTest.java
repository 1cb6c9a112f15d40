/*
 * Builds small zip files in a temporary folder and checks the unzip helper. A normal archive is
 * extracted into a new target folder, with names returned in entry order, directory entries
 * created as folders inside the target, non-ASCII names kept and the archive deleted when asked.
 * An entry whose path climbs out of the target is refused with a failure status, nothing is
 * written outside and the archive is kept.
 */
package com.alnora.bjhls.downloadPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnZipClassTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry's content is its own name, so reading a file back shows which entry landed where.
     */
    private File zip(String... names) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipsIntoTheFolderAndListsTheNames() throws Exception {
        File zip = zip("a.txt", "audio/b.mp3", "image/", "音频/颐和园.mp3");
        File target = new File(tmp.getRoot(), "out");
        List<Boolean> finished = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The third argument asks for the archive to be deleted after success, and the callback
        // records the success flag it receives.
        int status = new UnZipClass(zip, target.getPath(), true, (ok, unZip) -> finished.add(ok)).unZip(names);

        assertEquals(UnZipClass.UNZIP_STATUS_OK, status);
        // Directory entries are left out of the returned names.
        assertEquals(List.of("a.txt", "audio/b.mp3", "音频/颐和园.mp3"), names);
        assertEquals("audio/b.mp3", Files.readString(new File(target, "audio/b.mp3").toPath()));
        assertEquals("音频/颐和园.mp3", Files.readString(new File(target, "音频/颐和园.mp3").toPath()));
        assertTrue(new File(target, "image").isDirectory());
        assertFalse(new File("image").exists());
        assertFalse(zip.exists());
        assertEquals(List.of(true), finished);
    }

    @Test
    public void refusesAnEntryLeadingOutsideTheFolder() throws Exception {
        File zip = zip("../evil.txt");
        File target = new File(tmp.getRoot(), "out");
        List<Boolean> finished = new ArrayList<>();
        int status = new UnZipClass(zip, target.getPath(), false, (ok, unZip) -> finished.add(ok)).unZip();

        assertEquals(UnZipClass.UNZIP_STATUS_FAIL, status);
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertTrue(zip.exists());
        assertEquals(List.of(false), finished);
    }
}
