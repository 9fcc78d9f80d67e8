/*
 * Checks that Md5Utils gives the same lowercase hex digest for a string as for a file holding its
 * UTF-8 bytes.
 */
package com.sylevia.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Md5UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileAndTextGiveTheSameDigest() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5File(file));
        // A file that does not exist gives null instead of an exception.
        assertNull(Md5Utils.md5File(new File(folder.getRoot(), "missing")));
    }
}
