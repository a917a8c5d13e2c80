/*
 * An empty class with no fields, constructors or methods beyond the default.
 */
package com.dallanor.lbnews;

public class cCategoryNews {
}
