/*
 * Every field is a public string named like its JSON key, so date and link stay unparsed here.
 */
package com.dallanor.lbnews;

/**
 * One news item of the news server's JSON array, as Gson fills it.
 */
public class cNews {
    public String source;
    public String title;
    public String link;
    public String description;
    public String date;
    public String image;
}
