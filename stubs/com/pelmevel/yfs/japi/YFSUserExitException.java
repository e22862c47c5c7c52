/*
 * Stand-in for the exception that the warehouse platform's user exits may throw; it can't be had here.
 */
package com.pelmevel.yfs.japi;

public class YFSUserExitException extends Exception {
}
