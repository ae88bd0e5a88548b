package com.drarotix.myantsms.activities.workstation;

/**
 * The work-station map screen under this name (its binding is a copy of the map screen's).
 */
public class UserDeleteStationMapActivity extends UserWorkStationMapActivity {
}
