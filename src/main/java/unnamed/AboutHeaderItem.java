/*
 * Binds the header row of an about screen: an icon, the app name, up to three special link
 * buttons, a version line and an HTML description. Each part is shown or hidden according to
 * fields of a LibraryConfig. bindView reads config, icon, versionName and versionCode directly, so
 * config must be assigned before binding. A null icon only hides the icon view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dravarel.gsl.R;

import java.util.List;

public final class AboutHeaderItem extends BindableItem {
    public LibraryConfig config;
    public Drawable icon;
    public Long versionCode;
    public String versionName;

    @Override // unnamed.BindableItem
    public final void bindView(ItemViewHolder holder, List list) {
        AboutViewHolder aboutViewHolder = (AboutViewHolder) holder;
        // getClass() here acts as a null check, so a null payload list throws NullPointerException
        // before anything is bound.
        list.getClass();
        super.bindView(aboutViewHolder, list);
        Context context = aboutViewHolder.itemView.getContext();
        LibraryConfig libraryConfig = this.config;
        // 8 is View.GONE and 0 is View.VISIBLE. The icon is hidden when showIcon is off or no
        // drawable was set.
        if (!libraryConfig.showIcon || this.icon == null) {
            aboutViewHolder.iconView.setVisibility(8);
        } else {
            aboutViewHolder.iconView.setImageDrawable(this.icon);
            aboutViewHolder.iconView.setOnClickListener(new ImageClick());
            aboutViewHolder.iconView.setOnLongClickListener(new ImageLongClick());
        }
        if (libraryConfig.appName == null || libraryConfig.appName.length() == 0) {
            aboutViewHolder.nameView.setVisibility(8);
        } else {
            aboutViewHolder.nameView.setText(libraryConfig.appName);
        }
        // All three buttons and the divider start hidden, and each block below reveals its own
        // button and the divider. The divider is therefore visible only when at least one slot has
        // both a label and a description.
        aboutViewHolder.buttonDivider.setVisibility(8);
        aboutViewHolder.special1Button.setVisibility(8);
        aboutViewHolder.special2Button.setVisibility(8);
        aboutViewHolder.special3Button.setVisibility(8);
        if (!TextUtils.isEmpty(libraryConfig.special1) && !TextUtils.isEmpty(libraryConfig.special1Description)) {
            aboutViewHolder.special1Button.setText(libraryConfig.special1);
            aboutViewHolder.special1Button.setVisibility(0);
            // The three listeners are built the same way except for the trailing byte, which is 0,
            // 1 or 2 for the first, second or third slot.
            aboutViewHolder.special1Button.setOnClickListener(new LinkClickListener(this, context, (byte) 0));
            aboutViewHolder.buttonDivider.setVisibility(0);
        }
        if (!TextUtils.isEmpty(libraryConfig.special2) && !TextUtils.isEmpty(libraryConfig.special2Description)) {
            aboutViewHolder.special2Button.setText(libraryConfig.special2);
            aboutViewHolder.special2Button.setVisibility(0);
            aboutViewHolder.special2Button.setOnClickListener(new LinkClickListener(this, context, (byte) 1));
            aboutViewHolder.buttonDivider.setVisibility(0);
        }
        if (!TextUtils.isEmpty(libraryConfig.special3) && !TextUtils.isEmpty(libraryConfig.special3Description)) {
            aboutViewHolder.special3Button.setText(libraryConfig.special3);
            aboutViewHolder.special3Button.setVisibility(0);
            aboutViewHolder.special3Button.setOnClickListener(new LinkClickListener(this, context, (byte) 2));
            aboutViewHolder.buttonDivider.setVisibility(0);
        }
        // showVersion takes precedence over showVersionName, which takes precedence over
        // showVersionCode. For example, versionName "1.2" and versionCode 5 give the version
        // string followed by "1.2 (5)". A null Long is concatenated as "null".
        if (libraryConfig.showVersion) {
            aboutViewHolder.versionView.setText(context.getString(R.string.version) + " " + this.versionName + " (" + this.versionCode + ")");
        } else if (libraryConfig.showVersionName) {
            aboutViewHolder.versionView.setText(context.getString(R.string.version) + " " + this.versionName);
        } else if (libraryConfig.showVersionCode) {
            aboutViewHolder.versionView.setText(context.getString(R.string.version) + " " + this.versionCode);
        } else {
            aboutViewHolder.versionView.setVisibility(8);
        }
        if (libraryConfig.description == null || libraryConfig.description.length() == 0) {
            aboutViewHolder.descriptionView.setVisibility(8);
        } else {
            TextView textView = aboutViewHolder.descriptionView;
            String descriptionHtml = libraryConfig.description;
            if (descriptionHtml == null) {
                descriptionHtml = "";
            }
            // Flag 0 is the legacy HTML mode. The shared LinkMovementHelper instance makes links
            // in the description clickable.
            textView.setText(Html.fromHtml(descriptionHtml, 0));
            TextView linkTextView = aboutViewHolder.descriptionView;
            linkTextView.setMovementMethod((LinkMovementHelper) LinkMovementHelper.instance.getValue());
        }
        // The description divider is hidden when the description is empty, or when neither the
        // icon nor the version flag is enabled.
        if ((!libraryConfig.showIcon && !libraryConfig.showVersion) || TextUtils.isEmpty(libraryConfig.description)) {
            aboutViewHolder.descriptionDivider.setVisibility(8);
        }
    }
}
