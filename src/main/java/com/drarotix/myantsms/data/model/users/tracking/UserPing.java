/*
 * Declares an empty class with no fields or methods.
 */
package com.drarotix.myantsms.data.model.users.tracking;

public class UserPing {}
