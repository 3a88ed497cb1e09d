/*
 * Declares an empty public class with no members.
 */
package com.obbevel.mygold;

public class PlaceholderBase {

}
