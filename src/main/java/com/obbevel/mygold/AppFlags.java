/*
 * Holds boxed constants: two Boolean flags and a page size of 20.
 */
package com.obbevel.mygold;

public final class AppFlags {
    public final static Boolean TRUE_FLAG = true;
    public final static Boolean FALSE_FLAG = false;
    public final static Integer PAGE_SIZE = 20;
}
