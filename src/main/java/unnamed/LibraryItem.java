/*
 * Binds one library card in an open-source list: the name, first developer, HTML description,
 * optional version, optional license name, and click handlers for the creator, card and license.
 * createViewHolder looks up the child views by id and applies theme attributes. bindView fills
 * those views from LibraryData and LibraryConfig. showLicense is the static action that presents a
 * license either as a dialog or through a view intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.dravarel.gsl.R;

import java.util.List;

public final class LibraryItem extends BindableItem {
    public final LibraryConfig config;
    public final LibraryData library;

    public LibraryItem(LibraryData libraryData, LibraryConfig libraryConfig) {
        super();
        // These getClass() calls act as null checks, so a null library or config throws
        // NullPointerException.
        libraryData.getClass();
        libraryConfig.getClass();
        this.library = libraryData;
        this.config = libraryConfig;
    }

    // Shows the license text in a dialog, or opens the license URL when there is no text.
    public static void showLicense(Context context, LibraryConfig libraryConfig, LibraryData libraryData) {
        String content;
        try {
            // This runs inside the try, so a null config throws and is swallowed by the catch
            // below, and nothing is shown.
            libraryConfig.getClass();
            LicenseText license = LicenseUtils.getLicense(libraryData);
            String text = null;
            // The dialog path is taken only when the license has non-empty content text.
            if (license != null && (content = license.content) != null && content.length() > 0) {
                LicenseDialogBuilder licenseDialogBuilder = new LicenseDialogBuilder(context);
                LicenseText dialogLicense = LicenseUtils.getLicense(libraryData);
                if (dialogLicense != null) {
                    String dialogContent = dialogLicense.content;
                    if (dialogContent != null) {
                        // Plain newlines are lost in HTML rendering, so each is turned into a
                        // break tag. For example, "A\nB" becomes "A<br />B" and shows as two
                        // lines.
                        text = StringHelper.replace(dialogContent, "\n", "<br />");
                    }
                    if (text == null) {
                        text = "";
                    }
                } else {
                    text = "";
                }
                ((AlertParams) licenseDialogBuilder.params).message = Html.fromHtml(text, 0);
                licenseDialogBuilder.create().show();
                return;
            }
            // Without content text, the license URL is opened with ACTION_VIEW. If there is no
            // license at all, text stays null.
            LicenseText linkLicense = LicenseUtils.getLicense(libraryData);
            if (linkLicense != null) {
                text = linkLicense.url;
            }
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(text)));
        } catch (Exception ignored) {
        }
    }

    @Override // unnamed.BindableItem
    public final void bindView(ItemViewHolder holder, List list) {
        String creatorName;
        TextView textView;
        TextView licenseView;
        LibraryViewHolder libraryViewHolder = (LibraryViewHolder) holder;
        // A null payload list throws NullPointerException here.
        list.getClass();
        super.bindView(libraryViewHolder, list);
        Context context = libraryViewHolder.itemView.getContext();
        LibraryData libraryData = this.library;
        String name = libraryData.name;
        String website = libraryData.website;
        String version = libraryData.artifactVersion;
        String description = libraryData.description;
        libraryViewHolder.nameView.setText(name);
        // Only the first developer's name is shown. An empty or missing developer list hides the
        // creator view.
        LicenseEntry firstEntry = (LicenseEntry) ListUtils2.firstOrNull(libraryData.developers);
        if (firstEntry != null) {
            creatorName = firstEntry.name;
        } else {
            creatorName = null;
        }
        // Both branches set the visibility, so the result never depends on a previous bind of the
        // same holder.
        if (TextUtils.isEmpty(creatorName)) {
            textView = libraryViewHolder.creatorView;
            textView.setVisibility(8);
        } else {
            libraryViewHolder.creatorView.setVisibility(0);
            libraryViewHolder.creatorView.setText(creatorName);
        }
        if (TextUtils.isEmpty(description)) {
            libraryViewHolder.descriptionView.setVisibility(8);
            libraryViewHolder.descriptionDivider.setVisibility(8);
        } else {
            libraryViewHolder.descriptionView.setVisibility(0);
            libraryViewHolder.descriptionDivider.setVisibility(0);
            TextView descriptionView = libraryViewHolder.descriptionView;
            if (description == null) {
                description = "";
            }
            descriptionView.setText(Html.fromHtml(description, 0));
        }
        LibraryConfig libraryConfig = this.config;
        // The version text is cleared to "" rather than hidden when it is empty or
        // showLibraryVersion is off. The view itself stays visible.
        if (version == null || version.length() <= 0 || !libraryConfig.showLibraryVersion) {
            libraryViewHolder.versionView.setText("");
        } else {
            libraryViewHolder.versionView.setText(version);
        }
        LicenseText license = LicenseUtils.getLicense(libraryData);
        // The license row is hidden when there is no license name or when showLicense is off.
        if (license == null || license.name.length() == 0 || !libraryConfig.showLicense) {
            libraryViewHolder.bottomDivider.setVisibility(8);
            libraryViewHolder.licenseView.setVisibility(8);
            // Without a license row, the content's bottom padding is set to the card inner padding
            // dimension. With a license row, it is set to 0 in the other branch.
            libraryViewHolder.content.setPadding(libraryViewHolder.content.getPaddingLeft(), libraryViewHolder.content.getPaddingTop(), libraryViewHolder.content.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.aboutLibraries_card_inner_padding));
            licenseView = libraryViewHolder.licenseView;
        } else {
            libraryViewHolder.bottomDivider.setVisibility(0);
            libraryViewHolder.licenseView.setVisibility(0);
            LicenseText shownLicense = LicenseUtils.getLicense(libraryData);
            libraryViewHolder.licenseView.setText(shownLicense != null ? shownLicense.name : "");
            libraryViewHolder.content.setPadding(libraryViewHolder.content.getPaddingLeft(), libraryViewHolder.content.getPaddingTop(), libraryViewHolder.content.getPaddingRight(), 0);
            licenseView = libraryViewHolder.licenseView;
        }
        // The creator is clickable only when a website exists. Otherwise all of its listeners are
        // removed.
        if (website == null || website.length() <= 0) {
            libraryViewHolder.creatorView.setClickable(false);
            libraryViewHolder.creatorView.setOnTouchListener(null);
            libraryViewHolder.creatorView.setOnClickListener(null);
            libraryViewHolder.creatorView.setOnLongClickListener(null);
        } else {
            libraryViewHolder.creatorView.setClickable(true);
            // The trailing byte differs per target: 0 for the creator, 1 for the card and 2 for
            // the license, in both the click and long-click listeners.
            libraryViewHolder.creatorView.setOnClickListener(new LibraryClickListener(this, context, (byte) 0));
            libraryViewHolder.creatorView.setOnLongClickListener(new LibraryLongClickListener(this, context, (byte) 0));
        }
        LibraryLink libraryLink = libraryData.link;
        String url;
        // The card is clickable when either the website or the link URL is non-empty. Otherwise
        // its ripple is set to color 0, which is fully transparent, and its listeners are cleared.
        if ((website != null && website.length() > 0)
                || (libraryLink != null && (url = libraryLink.url) != null && url.length() > 0)) {
            MaterialCardView card = libraryViewHolder.card;
            card.setClickable(true);
            card.setRippleColor(libraryViewHolder.rippleColor);
            card.setOnClickListener(new LibraryClickListener(this, context, (byte) 1));
            card.setOnLongClickListener(new LibraryLongClickListener(this, context, (byte) 1));
        } else {
            libraryViewHolder.card.setClickable(false);
            libraryViewHolder.card.setRippleColor(ColorStateList.valueOf(0));
            libraryViewHolder.card.setOnTouchListener(null);
            libraryViewHolder.card.setOnClickListener(null);
            libraryViewHolder.card.setOnLongClickListener(null);
        }
        // The license view becomes clickable whenever any license exists, even when its row was
        // hidden above because the name is empty or showLicense is off.
        if (LicenseUtils.getLicense(libraryData) != null) {
            LicenseText linkLicense = LicenseUtils.getLicense(libraryData);
            if (linkLicense != null) {
                String licenseUrl = linkLicense.url;
                if (licenseUrl != null) {
                    licenseUrl.length();
                }
            }
            licenseView.setClickable(true);
            licenseView.setOnClickListener(new LibraryClickListener(this, context, (byte) 2));
            licenseView.setOnLongClickListener(new LibraryLongClickListener(this, context, (byte) 2));
            return;
        }
        licenseView.setClickable(false);
        licenseView.setOnTouchListener(null);
        licenseView.setOnClickListener(null);
        licenseView.setOnLongClickListener(null);
    }

    @Override // unnamed.BindableItem
    public final ItemViewHolder createViewHolder(View view) {
        LibraryViewHolder libraryViewHolder = new LibraryViewHolder(view);
        // The root view must be a MaterialCardView. Each findViewById result is null-checked
        // through getClass, so a layout missing any of these ids throws NullPointerException.
        libraryViewHolder.card = (MaterialCardView) view;
        View contentView = view.findViewById(R.id.content);
        contentView.getClass();
        libraryViewHolder.content = contentView;
        View nameView = view.findViewById(R.id.libraryName);
        nameView.getClass();
        libraryViewHolder.nameView = (TextView) nameView;
        View creatorView = view.findViewById(R.id.libraryCreator);
        creatorView.getClass();
        libraryViewHolder.creatorView = (TextView) creatorView;
        View descriptionDividerView = view.findViewById(R.id.libraryDescriptionDivider);
        descriptionDividerView.getClass();
        libraryViewHolder.descriptionDivider = descriptionDividerView;
        View descriptionView = view.findViewById(R.id.libraryDescription);
        descriptionView.getClass();
        libraryViewHolder.descriptionView = (TextView) descriptionView;
        View bottomDividerView = view.findViewById(R.id.libraryBottomDivider);
        bottomDividerView.getClass();
        libraryViewHolder.bottomDivider = bottomDividerView;
        View versionView = view.findViewById(R.id.libraryVersion);
        versionView.getClass();
        libraryViewHolder.versionView = (TextView) versionView;
        View licenseView = view.findViewById(R.id.libraryLicense);
        licenseView.getClass();
        libraryViewHolder.licenseView = (TextView) licenseView;
        Context context = view.getContext();
        context.getClass();
        ContextUtils.applyThemeAttributes(context, new ThemeCallback(libraryViewHolder, context, (byte) 2));
        return libraryViewHolder;
    }

    @Override // unnamed.BindableItem
    public final int getItemId() {
        // This is a fixed resource id, so every LibraryItem reports the same item id.
        return R.id.library_item_id;
    }

    @Override // unnamed.BindableItem
    public final int getLayoutId() {
        return R.layout.listitem_opensource;
    }
}
