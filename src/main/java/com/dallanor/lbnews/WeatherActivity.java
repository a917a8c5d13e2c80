/*
 * The plain section screen; every behavior is inherited from SectionActivity.
 */
package com.dallanor.lbnews;

public class WeatherActivity extends SectionActivity {
}
