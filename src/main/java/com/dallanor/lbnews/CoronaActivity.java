/*
 * Adds nothing to SectionActivity; it shows the plain section layout under its own label.
 */
package com.dallanor.lbnews;

public class CoronaActivity extends SectionActivity {
}
