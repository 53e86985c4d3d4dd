package com.galdador.emkit.plugin.skidata.json;

/** The points service answered with a status other than 200; the message holds the status and the answer. */
public class InvalidResponseCode extends Exception {

    public InvalidResponseCode(int code, String answer) {
        super("HTTP " + code + ": " + answer);
    }
}
