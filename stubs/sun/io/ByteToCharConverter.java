/*
 * Stand-in for sun.io.ByteToCharConverter, a JDK-internal class that was removed
 * after Java 7. The library only asks it for the platform's default character
 * encoding, which this replacement answers from java.nio.charset.
 */
package sun.io;

import java.nio.charset.Charset;

/**
 * Names the default character encoding of this Java platform.
 */
public class ByteToCharConverter {

    private final String encoding;

    private ByteToCharConverter(String encoding) {
	this.encoding = encoding;
    }

    /**
     * Returns a converter for the platform's default character encoding.
     */
    public static ByteToCharConverter getDefault() {
	// Gives the nio name, e.g. UTF-8; the JDK class said UTF8.
	return new ByteToCharConverter(Charset.defaultCharset().name());
    }

    /**
     * Returns the name of the character encoding of this converter.
     */
    public String getCharacterEncoding() {
	return encoding;
    }

    /**
     * Returns the name of the character encoding, as SnmpServer shows it.
     */
    public String toString() {
	return encoding;
    }
}
