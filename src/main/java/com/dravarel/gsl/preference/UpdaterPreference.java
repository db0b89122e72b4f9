/*
 * A preference row that shows the installed app version in its summary and wires two click
 * targets. The whole row gets a PreferenceClickHandler built with this preference and tag 1. The
 * check_updates button gets a ClickHandler built with this preference, the view holder and tag 2.
 * The preference owns a coroutine scope on the main dispatcher for its own work and cancels that
 * scope when it is detached.
 */
package com.dravarel.gsl.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.dravarel.gsl.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import unnamed.ClickHandler;
import unnamed.PreferenceClickHandler;
import unnamed.Updater;

public final class UpdaterPreference extends Preference {
    /**
     * Created once per instance in the constructor. After onDetached cancels it, the scope accepts
     * no new coroutines.
     */
    public final CoroutineScope scope;
    public Updater updater;

    public UpdaterPreference(@NonNull final Context context) {
        this(context, null);
    }

    public UpdaterPreference(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdaterPreference(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Scope on the main dispatcher; its job is cancelled again in onDetached()
        final var job = JobKt.Job(null);
        final var context2 = job.plus(Dispatchers.getMain());
        scope = CoroutineScopeKt.CoroutineScope(context2);
        setLayoutResource(R.layout.preference_material_updater);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        final var v = holder.findViewById(android.R.id.summary);
        final TextView summary;
        if (v instanceof TextView) {
            summary = (TextView) v;
        } else {
            summary = null;
        }

        if (summary != null) {
            final var context = getContext();
            // A package lookup that throws and a null versionName both fall back to the literal
            // "Unknown", so the summary always receives some text.
            String version;
            try {
                version = context
                        .getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionName;
                if (version == null) {
                    version = "Unknown";
                }
            } catch (Throwable e) {
                version = "Unknown";
            }

            // The version fills the placeholder in pref_version_number. A versionName of 2.1 gives
            // that template with 2.1 substituted.
            final var text = context.getString(R.string.pref_version_number, version);

            summary.setText(text);
            // Preference hides an empty summary before this runs, so it is shown again here.
            summary.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind because a bound view holder may be reused by
        // another preference.
        holder.itemView.setOnClickListener(new PreferenceClickHandler(this, (byte) 1));

        final var v1 = holder.findViewById(R.id.check_updates);
        final Button checkUpdates;
        if (v1 instanceof Button) {
            checkUpdates = (Button) v1;
        } else {
            checkUpdates = null;
        }

        // A layout without a check_updates Button simply gets no button listener.
        if (checkUpdates != null) {
            checkUpdates.setOnClickListener(new ClickHandler(this, holder, (byte) 2));
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        CoroutineScopeKt.cancel(scope, null);
    }
}
