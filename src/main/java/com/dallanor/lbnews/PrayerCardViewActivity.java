/*
 * An empty SectionActivity subclass, so it opens as the plain toolbar-and-section screen.
 */
package com.dallanor.lbnews;

public class PrayerCardViewActivity extends SectionActivity {
}
