/*
 * Plain holder for an integer ID, which starts at 0, and two strings.
 */
package com.lordanex.solarpaygo.solarpaygobijli.utils;

public class tempIDS {
    public int ID = 0;
    public String name ;
    public String vlename ;
}
