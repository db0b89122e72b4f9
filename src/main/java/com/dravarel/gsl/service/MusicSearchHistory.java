/*
 * A subclass of ShortcutBase that adds no members of its own.
 */
package com.dravarel.gsl.service;

import unnamed.ShortcutBase;

public final class MusicSearchHistory extends ShortcutBase {
}
