/*
 * An AppWall with no code of its own, opened by the settings screen's "More apps" button.
 */
package com.dravilix.love.lock.ui;

import com.rennero.adclient.AppWall;

public class MoreApps extends AppWall {
}
