/*
 * A preference group that shows or hides all of its children together, following the expanded
 * flag. The flag starts from the expanded XML attribute. It is pushed onto every child whenever
 * the group is attached. It is carried across recreation by ExpandableSavedState in
 * onSaveInstanceState and onRestoreInstanceState. Each bind rotates the expanded_indicator image
 * to match the flag and gives the row a ClickHandler built from that indicator, this group and tag
 * 1.
 */
package com.dravarel.gsl.preference;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.dravarel.gsl.R;

import unnamed.ClickHandler;
import unnamed.ExpandableSavedState;

public final class ExpandablePreference extends PreferenceGroup {
    public boolean expanded;

    public ExpandablePreference(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        // The open or closed state lives in saved instance state rather than in shared
        // preferences, so this group writes nothing to storage.
        setPersistent(false);
        setLayoutResource(R.layout.preference_material_expandable);

        if (attrs != null) {
            final var a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePreference, 0, 0);

            // A missing attribute leaves the group collapsed.
            final var exp = a.getBoolean(R.styleable.ExpandablePreference_expanded, false);

            // Children present at this point are updated. onAttached applies the flag again to
            // whatever children exist once the group is attached.
            if (expanded != exp) {
                expanded = exp;

                final var size = getPreferenceCount();
                for (var i = 0; i < size; i++) {
                    getPreference(i).setVisible(expanded);
                }
            }
            a.recycle();
        }
    }

    public ExpandablePreference(@NonNull final Context context) {
        this(context, null);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        final var size = getPreferenceCount();
        for (var i = 0; i < size; i++) {
            getPreference(i).setVisible(expanded);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        final View v = holder.findViewById(R.id.expanded_indicator);
        final ImageView indicator;
        if (v instanceof ImageView) {
            indicator = (ImageView) v;
        } else {
            indicator = null;
        }

        // Without an ImageView under expanded_indicator the row gets no click listener either.
        if (indicator == null) return;

        // The indicator points up while the group is expanded
        indicator.setRotation(expanded ? 180.0f : 0f);
        holder.itemView.setOnClickListener(new ClickHandler(indicator, this, (byte) 1));
    }

    @Override
    public void onRestoreInstanceState(@Nullable final Parcelable state) {
        // Any state not built by onSaveInstanceState here, null included, goes straight to the
        // superclass and leaves expanded unchanged.
        if (!(state instanceof ExpandableSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final ExpandableSavedState ss = (ExpandableSavedState) state;
        // The wrapped parent state is restored first, so the base class still gets its own part.
        // Children are touched only when the restored flag differs from the current one.
        super.onRestoreInstanceState(ss.getSuperState());

        if (expanded != ss.expanded) {
            expanded = ss.expanded;
            final var size = getPreferenceCount();
            for (var i = 0; i < size; i++) {
                getPreference(i).setVisible(expanded);
            }
        }
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        final var superState = super.onSaveInstanceState();
        final var ss = new ExpandableSavedState(superState);
        ss.expanded = expanded;
        return ss;
    }
}
