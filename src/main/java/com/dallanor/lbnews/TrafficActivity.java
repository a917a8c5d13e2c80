/*
 * No code of its own: SectionActivity builds its layout, titled toolbar and up arrow.
 */
package com.dallanor.lbnews;

public class TrafficActivity extends SectionActivity {
}
