/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarotix.myantsms;

public class DataBindingInfo {
}
