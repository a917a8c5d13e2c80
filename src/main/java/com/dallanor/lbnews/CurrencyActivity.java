/*
 * A bare SectionActivity subclass: the section layout and toolbar, titled with this screen's
 * label.
 */
package com.dallanor.lbnews;

public class CurrencyActivity extends SectionActivity {
}
