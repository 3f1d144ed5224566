/*
 * Stand-in for the JimiCanvas component of the Jimi imaging library, which no
 * package registry serves. The library's UI only creates one, points it at an
 * image URL and takes the image back; this replacement loads the image with
 * javax.imageio.
 */
package com.sun.jimi.core.component;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * Loads an image from a URL.
 */
public class JimiCanvas {

    private Image image;

    /**
     * Loads the image at the given location; a missing or unreadable image
     * leaves no image.
     */
    public void setImageLocation(URL location) {
	image = null;
	if (location == null) {
	    return;
	}
	try {
	    image = ImageIO.read(location);
	} catch (IOException e) {
	    image = null;
	}
    }

    /**
     * Returns the loaded image, or null when none could be loaded.
     */
    public Image getImage() {
	return image;
    }
}
