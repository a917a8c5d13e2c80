/*
 * Has no members; it is the plain section screen with up navigation from SectionActivity.
 */
package com.dallanor.lbnews;

public class MekanikActivity extends SectionActivity {
}
