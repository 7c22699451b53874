/*
 * Writes one debug entry and one error entry through a FileLogger, then checks that both land in a
 * single log file in external storage.
 */
package com.norvonix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void eachEntryIsWrittenToTheLoggersOwnFile() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The second argument shows up as the file name prefix, which is matched below as nav_
        // followed by anything and ending in .log.
        FileLogger logger = new FileLogger("Test", "nav", false);
        logger.d("first fix");
        logger.e("no route", new IllegalStateException("empty"));

        File[] files = dir.listFiles((d, name) -> name.startsWith("nav_") && name.endsWith(".log"));
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\tfirst fix\n"));
        // In an error entry the message is followed by a newline and then the exception's
        // toString.
        assertTrue(text, text.contains("\tno route\njava.lang.IllegalStateException: empty"));
    }
}
