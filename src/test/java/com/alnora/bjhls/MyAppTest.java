/*
 * Checks that MyApp's log helpers add lines to files under AudioTour/log. saveLog writes the text
 * as given, saveLogAbsolute prefixes a date and time, and appendLogContext writes a time-stamped
 * line to context.log.
 */
package com.alnora.bjhls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(MyApp.getInstance().getStorageAudioTourPathString() + "/log", name).toPath());
    }

    @Test
    public void logsWriteTheirLinesToTheirFiles() throws Exception {
        MyApp.saveLog("first", "a.log");
        MyApp.saveLog("second", "a.log");
        MyApp.saveLogAbsolute("stamped", "b.log");
        MyApp.appendLogContext("context line");

        // Both lines written to a.log are present, so saveLog appends rather than overwrites.
        assertEquals(List.of("first", "second"), lines("a.log"));
        assertTrue(lines("b.log").get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d stamped"));
        assertTrue(lines("context.log").get(0).matches("\\d\\d:\\d\\d:\\d\\d context line"));
    }
}
