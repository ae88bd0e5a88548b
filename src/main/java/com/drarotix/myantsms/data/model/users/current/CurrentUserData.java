package com.drarotix.myantsms.data.model.users.current;

import com.drarotix.myantsms.data.model.users.UserData;

/**
 * The logged-in user's record. It is the same record as users.UserData (id, name, email,
 * profile_url, activated), so a user stored from either class reads back as this one.
 */
public class CurrentUserData extends UserData {
}
