package com.adventnet.utils;

import java.awt.Font;

/**
 * Common settings of the Swing components.
 */
public class SnmpUIUtils {

    /**
     * A Font cannot be changed once made, so every caller shares this one instance.
     */
    private static Font font = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Returns the font of the labels.
     * @return the font
     */
    public static Font getFont() {
	return font;
    }
}
