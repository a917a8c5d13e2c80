/*
 * Holds one news item for the details and web screens, filled through setters. The description is
 * kept whole and as a shorter form sized to the font. The link is parsed once into a URL, so
 * readers check for null instead of catching parse errors.
 */
package com.dallanor.lbnews;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The news item being viewed.
 */
public class Message {
    /** Characters of the displayed description at a font size of 1; larger fonts show fewer. */
    public static final float DISPLAYED_CHARS_AT_SIZE_1 = 3300f;

    private String title;
    private String description;
    /**
     * Set only by setDescription, together with description, so both always come from the same
     * text.
     */
    private String displayedDescription;
    private String date;
    private URL link;
    private String image;
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayedDescription() {
        return displayedDescription;
    }

    /**
     * Keeps the text whole, and a displayed form cut to a length that shrinks as the font grows
     * (150 characters at the default 22), ending in "..." where it is cut.
     */
    public void setDescription(float fontSize, String text) {
        description = text;
        // At font 22, 3300 / 22 = 150, so a 151-character text shows 150 characters plus "..."; at
        // 26 the float 126.9 truncates to 126. A font of 0 gives infinity, which the int cast
        // turns into Integer.MAX_VALUE, so nothing is cut.
        int max = (int) (DISPLAYED_CHARS_AT_SIZE_1 / fontSize);
        displayedDescription = text.length() > max ? text.substring(0, max) + "..." : text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** Null when the text is no URL. */
    public URL getLink() {
        return link;
    }

    public void setLink(String link) {
        try {
            // A string java.net.URL can't parse, such as an empty one, leaves link null instead of
            // throwing.
            this.link = new URL(link);
        } catch (MalformedURLException e) {
            this.link = null;
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
