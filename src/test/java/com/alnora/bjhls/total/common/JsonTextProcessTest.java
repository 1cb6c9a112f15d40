/*
 * Checks that specialCharFilter swaps brackets, braces, quotes, CR and LF for numbered #*# markers
 * and that specialCharParse restores the exact text.
 */
package com.alnora.bjhls.total.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonTextProcessTest {

    @Test
    public void filterHidesJsonCharactersAndParseRestoresThem() {
        String text = "[{\"a\"}]\r\n";
        String filtered = JsonTextProcess.specialCharFilter(text);
        assertEquals("#*#1#*#3#*#5a#*#5#*#4#*#2#*#6#*#7", filtered);
        assertEquals(text, JsonTextProcess.specialCharParse(filtered));
    }
}
