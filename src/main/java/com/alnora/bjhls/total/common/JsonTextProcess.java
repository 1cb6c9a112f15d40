/*
 * Swaps JSON-significant characters for plain text tokens and then restores them again, so that
 * free text can sit inside JSON without breaking its structure. For example, {"a":1} filters to
 * #*#3#*#5a#*#5:1#*#4.
 */
package com.alnora.bjhls.total.common;

public class JsonTextProcess {
    public final static String S1 = "[";
    public final static String S2 = "]";
    public final static String S3 = "{";
    public final static String S4 = "}";
    public final static String S5 = "\"";
    public final static String S6 = "\r";
    public final static String S7 = "\n";

    public final static String ES1 = "#*#1";
    public final static String ES2 = "#*#2";
    public final static String ES3 = "#*#3";
    public final static String ES4 = "#*#4";
    public final static String ES5 = "#*#5";
    public final static String ES6 = "#*#6";
    public final static String ES7 = "#*#7";

    /**
     * Replaces each of the seven characters with its token, one pass per character; a null input
     * throws on the first replace.
     */
    public static String specialCharFilter(String input)
    {
        String result = input;
        result=result.replace(S1,ES1);
        result=result.replace(S2,ES2);
        result=result.replace(S3,ES3);
        result=result.replace(S4,ES4);
        result=result.replace(S5,ES5);
        result=result.replace(S6,ES6);
        result=result.replace(S7,ES7);
        return result;
    }

    /**
     * Reverses specialCharFilter. Any token text that was already in the input before filtering is
     * also turned back into its character here.
     */
    public static String specialCharParse(String input)
    {
        String result = input;
        result=result.replace(ES1,S1);
        result=result.replace(ES2,S2);
        result=result.replace(ES3,S3);
        result=result.replace(ES4,S4);
        result=result.replace(ES5,S5);
        result=result.replace(ES6,S6);
        result=result.replace(ES7,S7);
        return result;
    }
}
