/*
 * Launches the shortcut whose id is stored under digital_assistant_shortcut in the app's default
 * private shared preferences. ShortcutRegistry maps that id to a class, and ShortcutLauncher
 * starts it. A message is shown when the launch is refused or the id is unknown. finish() runs
 * whatever the outcome, so the screen closes as soon as onCreate ends.
 */
package com.dravarel.gsl.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dravarel.gsl.R;

import unnamed.BaseActivity;
import unnamed.PreferenceFiles;
import unnamed.ShortcutLauncher;
import unnamed.ShortcutRegistry;

public final class DigitalAssistantService extends BaseActivity {
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final var file = PreferenceFiles.defaultName(this);

        final var prefs = getSharedPreferences(file, MODE_PRIVATE);
        final var shortcutId = prefs.getString("digital_assistant_shortcut", null);

        // With no stored id, nothing is launched and no message appears.
        if (shortcutId != null) {
            final var clazz = ShortcutRegistry.shortcuts.get(shortcutId);

            if (clazz != null) {
                final var intent = new Intent(this, clazz);

                if (!ShortcutLauncher.launch(this, intent)) {
                    ShortcutLauncher.showMessage(this, R.string.shortcut_disabled);
                }
            } else {
                ShortcutLauncher.showMessage(this, R.string.shortcut_invalid);
            }
        }
        finish();
    }
}
