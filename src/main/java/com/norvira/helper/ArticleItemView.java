package com.norvira.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.norvira.R;

import com.norvira.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

import com.norvira.utils.Helpers;

/**
 * A card or row for one article: title, subtitle, image, price, badges and add/remove controls.
 * The layout variant is fixed at construction. Every bind method starts with resetViews, so a bind
 * only turns on what applies and leaves everything else blank or hidden.
 */
public final class ArticleItemView extends LinearLayout {

    /**
     * Value type passed to bindAdditionalItem. equals compares all four strings and allows nulls;
     * two nulls count as equal. description must still be non-null when bound.
     */
    public static final class AdditionalItemData {
        public final String description;
        public final String imageUrl;
        public final String name;
        public final String priceFormatted;

        public AdditionalItemData(String name, String description, String imageUrl, String priceFormatted) {
            this.name = name;
            this.description = description;
            this.imageUrl = imageUrl;
            this.priceFormatted = priceFormatted;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AdditionalItemData) {
                    AdditionalItemData additionalItemData = (AdditionalItemData) obj;
                    if (Intrinsics.areEqual(this.name, additionalItemData.name) && Intrinsics.areEqual(this.description, additionalItemData.description) && Intrinsics.areEqual(this.imageUrl, additionalItemData.imageUrl) && Intrinsics.areEqual(this.priceFormatted, additionalItemData.priceFormatted)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Combines name, description, imageUrl and priceFormatted in that order with multiplier
         * 31, counting null as 0, which keeps it consistent with equals. Example: all four fields
         * null give 0.
         */
        public int hashCode() {
            String str = this.name;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.description;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.imageUrl;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            String str4 = this.priceFormatted;
            return hashCode3 + (str4 != null ? str4.hashCode() : 0);
        }

        public String toString() {
            StringBuilder sb = Helpers.stringBuilderOf("AdditionalItemData(name=");
            sb.append(this.name);
            sb.append(", description=");
            sb.append(this.description);
            sb.append(", imageUrl=");
            sb.append(this.imageUrl);
            sb.append(", priceFormatted=");
            return Helpers.concat(sb, this.priceFormatted, ")");
        }
    }

    /**
     * Callbacks for the three click kinds. onContentClicked fires from the title, subtitle or
     * image. onAddClicked and onRemoveClicked fire only when the bind-time conditions allow, so a
     * dimmed control never calls them.
     */
    public interface ArticleActionListener {
        void onAddClicked();

        void onContentClicked();

        void onRemoveClicked();
    }

    /**
     * Value type passed to bindRecipeItem. firstTag and waitingTime must be non-null when bound;
     * empty means not shown.
     */
    public static final class RecipeItemData {
        public final String firstTag;
        public final String imageUrl;
        public final boolean lowCalories;
        public final String name;
        public final String waitingTime;

        public RecipeItemData(String name, String imageUrl, String firstTag, boolean lowCalories, String waitingTime) {
            this.name = name;
            this.imageUrl = imageUrl;
            this.firstTag = firstTag;
            this.lowCalories = lowCalories;
            this.waitingTime = waitingTime;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof RecipeItemData) {
                    RecipeItemData recipeItemData = (RecipeItemData) obj;
                    if (Intrinsics.areEqual(this.name, recipeItemData.name) && Intrinsics.areEqual(this.imageUrl, recipeItemData.imageUrl) && Intrinsics.areEqual(this.firstTag, recipeItemData.firstTag) && this.lowCalories == recipeItemData.lowCalories && Intrinsics.areEqual(this.waitingTime, recipeItemData.waitingTime)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String str = this.name;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.imageUrl;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.firstTag;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            // lowCalories adds 1 or 0 before the last multiply. Example: all strings null and
            // lowCalories true gives (0 + 1) * 31 + 0 = 31.
            int hashCode4 = (hashCode3 + (this.lowCalories ? 1 : 0)) * 31;
            String str4 = this.waitingTime;
            return hashCode4 + (str4 != null ? str4.hashCode() : 0);
        }

        public String toString() {
            StringBuilder sb = Helpers.stringBuilderOf("RecipeItemData(name=");
            sb.append(this.name);
            sb.append(", imageUrl=");
            sb.append(this.imageUrl);
            sb.append(", firstTag=");
            sb.append(this.firstTag);
            sb.append(", lowCalories=");
            sb.append(this.lowCalories);
            sb.append(", waitingTime=");
            return Helpers.concat(sb, this.waitingTime, ")");
        }
    }

    /**
     * Reads attribute index 0 of ArticleItemStyleable. Only the exact string "line" selects the
     * line layout; anything else keeps "item", and so does a missing attribute or a null
     * AttributeSet. Field initializers run after super() and before this body, so the default
     * "item" is already set and is only replaced here. layoutStyle must be decided before
     * inflation because the layout resource depends on it.
     */
    public ArticleItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ArticleItemView, 0, 0);
            if (Intrinsics.areEqual(typedArray.getString(0), "line")) {
                this.layoutStyle = "line";
            }
            // The TypedArray is recycled as soon as the value is read and must not be used after
            // this.
            typedArray.recycle();
        }
        // The layout is picked once. Assigning layoutStyle later changes isLineStyle() but not the
        // inflated views, so the two would then disagree.
        View.inflate(getContext(), isLineStyle() ? R.layout.item_article_line : R.layout.item_article, this);
        // Both layouts must contain every id looked up below, each with a compatible view type. A
        // wrong type fails here with ClassCastException. A missing id leaves the field null, and
        // its first use in resetViews throws UninitializedPropertyAccessException.
        View findViewById = findViewById(R.id.article_title_tv);
        this.title = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.article_subtitle_tv);
        this.subtitle = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.article_img);
        this.image = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.price_tv);
        this.price = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.original_price_tv);
        this.originalPrice = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.original_price_bar_view);
        this.originalPriceBar = findViewById6;
        View findViewById7 = findViewById(R.id.time_btv);
        this.badgeTime = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.info_bgtv);
        this.badgeInfo = (BadgeTextView) findViewById8;
        View findViewById9 = findViewById(R.id.article_quantity_tv);
        this.quantityView = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.article_quantity_check);
        this.quantityCheck = (ImageView) findViewById10;
        View findViewById11 = findViewById(R.id.add_button);
        this.addButton = (MaterialButton) findViewById11;
        View findViewById12 = findViewById(R.id.add_button_img);
        this.addButtonImage = (ImageView) findViewById12;
        View findViewById13 = findViewById(R.id.add_button_group);
        this.addButtonGroup = (Group) findViewById13;
        View findViewById14 = findViewById(R.id.remove_button);
        this.removeButton = (Button) findViewById14;
        View findViewById15 = findViewById(R.id.remove_button_img);
        this.removeButtonImage = (ImageView) findViewById15;
        View findViewById16 = findViewById(R.id.remove_button_group);
        this.removeButtonGroup = (Group) findViewById16;
        View findViewById17 = findViewById(R.id.selected_overlay_group);
        this.quantityGroup = (RelativeLayout) findViewById17;
        View findViewById18 = findViewById(R.id.selected_overlay_loader);
        this.loader = (ProgressBar) findViewById18;
        // Puts the freshly inflated views into the same baseline state that every bind starts
        // from.
        resetViews();
    }

    /**
     * True only for the exact value "line"; null or any other value counts as the item layout.
     */
    public final boolean isLineStyle() {
        return Intrinsics.areEqual(this.layoutStyle, "line");
    }

    /**
     * Baseline state shared by all binds. Visibility codes are View constants: 0 VISIBLE, 4
     * INVISIBLE (keeps its space) and 8 GONE (takes no space). Each null check calls a method that
     * always throws, so the throw after it is never reached.
     */
    public final void resetViews() {
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setText("");
        TextView textView2 = this.title;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // title, subtitle and image get do-nothing listeners instead of keeping the ones an
        // earlier bind installed. A bind done without a listener therefore cannot route clicks to
        // an earlier listener with its captured quantity and flags. The add and remove buttons are
        // not reset here; they keep their earlier handlers until a bind with a non-null listener
        // replaces them.
        textView2.setOnClickListener(NoOpClickListener.titleTapListener);
        TextView textView3 = this.subtitle;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        textView3.setText("");
        TextView textView4 = this.subtitle;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        textView4.setOnClickListener(NoOpClickListener.subtitleTapListener);
        TextView textView5 = this.subtitle;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        textView5.setVisibility(8);
        TextView textView6 = this.subtitle;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        // Only the subtitle's line count is reset. The title's line settings carry over from the
        // previous bind unless the next bind sets them.
        textView6.setLines(1);
        ImageView imageView = this.image;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(imageView, null);
        ImageView imageView2 = this.image;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        imageView2.setOnClickListener(NoOpClickListener.imageTapListener);
        TextView textView7 = this.price;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        textView7.setText("");
        TextView textView8 = this.price;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        // Price and badges use INVISIBLE, so they keep their slots when empty. Subtitle, original
        // price and its bar use GONE and collapse.
        textView8.setVisibility(4);
        TextView textView9 = this.originalPrice;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPrice");
            throw null;
        }
        textView9.setVisibility(8);
        View view = this.originalPriceBar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceBar");
            throw null;
        }
        view.setVisibility(8);
        TextView textView10 = this.badgeTime;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
            throw null;
        }
        textView10.setText("");
        TextView textView11 = this.badgeTime;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
            throw null;
        }
        textView11.setVisibility(4);
        BadgeTextView badgeTextView = this.badgeInfo;
        if (badgeTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
            throw null;
        }
        badgeTextView.setText("");
        BadgeTextView badgeTextView2 = this.badgeInfo;
        if (badgeTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
            throw null;
        }
        // Restores the default badge colours. bindProductItem switches them to a white background
        // and red text for sold-out, and without this a later low-calories badge would keep those
        // colours.
        badgeTextView2.setBackgroundColorResource(R.color.yellow);
        BadgeTextView badgeTextView3 = this.badgeInfo;
        if (badgeTextView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
            throw null;
        }
        badgeTextView3.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        BadgeTextView badgeTextView4 = this.badgeInfo;
        if (badgeTextView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
            throw null;
        }
        badgeTextView4.setVisibility(4);
        TextView textView12 = this.quantityView;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityView");
            throw null;
        }
        textView12.setText("");
        ImageView imageView3 = this.quantityCheck;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
            throw null;
        }
        imageView3.setVisibility(8);
        Group group = this.addButtonGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonGroup");
            throw null;
        }
        // Every bind calls setAddButtonSelected, which makes this group visible again. It stays
        // hidden only between reset and the bind.
        group.setVisibility(4);
        Group group2 = this.removeButtonGroup;
        if (group2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
            throw null;
        }
        group2.setVisibility(4);
        RelativeLayout relativeLayout = this.quantityGroup;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
            throw null;
        }
        relativeLayout.setVisibility(4);
        // Any loader shown before a bind is hidden by it. Callers must show it again after binding
        // if it is still wanted.
        ProgressBar progressBar = this.loader;
        if (progressBar != null) {
            progressBar.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loader");
            throw null;
        }
    }

    /**
     * Shows the add group and colours it. Selected means a primary background with a white icon;
     * unselected means a white background with a primary icon. The group is made visible whatever
     * selected is, and the binds pass quantity > 0 as selected.
     */
    public final void setAddButtonSelected(boolean selected) {
        ImageView imageView;
        int tintColor;
        Group group = this.addButtonGroup;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonGroup");
            throw null;
        }
        group.setVisibility(0);
        if (selected) {
            MaterialButton materialButton = this.addButton;
            if (materialButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
            imageView = this.addButtonImage;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
                throw null;
            }
            tintColor = ContextCompat.getColor(getContext(), android.R.color.white);
        } else {
            MaterialButton materialButton2 = this.addButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton2.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.white)));
            imageView = this.addButtonImage;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
                throw null;
            }
            tintColor = ContextCompat.getColor(getContext(), R.color.primary);
        }
        // Tint the add icon with the color opposite to the button background
        androidx.core.widget.ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tintColor));
    }

    /**
     * Binds an additional item. additional and its description must be non-null, since
     * description.length() is read. Here remove depends only on quantity; there is no
     * removeEnabled flag. Example: quantity 0 with addEnabled true gives add at alpha 1.0 and
     * unselected, the remove group INVISIBLE at 0.2, and no quantity overlay.
     */
    public final void bindAdditionalItem(AdditionalItemData additional, final int quantity, final boolean addEnabled, final boolean showCheck) {
        float alpha;
        resetViews();
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setText(additional.name);
        TextView textView2 = this.title;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // setMinLines only changes the minimum. A maximum left by an earlier setLines call, which
        // sets both minimum and maximum, stays in place.
        textView2.setMinLines(1);
        // An empty description leaves the subtitle GONE, as resetViews left it.
        if (additional.description.length() > 0) {
            TextView textView3 = this.subtitle;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView3.setText(additional.description);
            TextView textView4 = this.subtitle;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView4.setVisibility(0);
        }
        ImageView imageView = this.image;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(imageView, additional.imageUrl);
        TextView textView5 = this.price;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        textView5.setText(additional.priceFormatted);
        TextView textView6 = this.price;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        textView6.setVisibility(0);
        MaterialButton materialButton = this.addButton;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        // Dimming is visual only: the button still receives taps. The click handler below repeats
        // the same check, so a dimmed add does nothing.
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        materialButton.setAlpha(alpha);
        ImageView imageView2 = this.addButtonImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        imageView2.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button button = this.removeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        // Remove is dimmed to 0.2 whenever quantity is 0 or less.
        button.setAlpha(quantity > 0 ? this.fullAlpha : this.dimmedAlpha);
        ImageView imageView3 = this.removeButtonImage;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        imageView3.setAlpha(quantity > 0 ? this.fullAlpha : this.dimmedAlpha);
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group group = this.removeButtonGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group group2 = this.removeButtonGroup;
            if (group2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group2.setVisibility(4);
        }
        if (quantity > 0) {
            // With showCheck the overlay shows the check icon and no number; otherwise it shows
            // the count. For quantity 0 or less it shows neither and stays INVISIBLE from reset.
            if (showCheck) {
                TextView textView7 = this.quantityView;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                textView7.setText("");
                ImageView imageView4 = this.quantityCheck;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
                    throw null;
                }
                imageView4.setVisibility(0);
            } else {
                TextView textView8 = this.quantityView;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                textView8.setText(String.valueOf(quantity));
                ImageView imageView5 = this.quantityCheck;
                if (imageView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
                    throw null;
                }
                imageView5.setVisibility(8);
            }
            RelativeLayout relativeLayout = this.quantityGroup;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            relativeLayout.setVisibility(0);
        }
        // The listener is read once, at bind time. Calling setListener afterwards has no effect
        // until the next bind. The handlers capture quantity and the flags, so clicks act on the
        // values given to this bind. With no listener set, no click handlers are attached here.
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            TextView textView9 = this.title;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView9.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView textView10 = this.subtitle;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView10.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            ImageView imageView6 = this.image;
            if (imageView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image");
                throw null;
            }
            imageView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            MaterialButton materialButton2 = this.addButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same condition as the alpha above, so taps on a dimmed add are ignored.
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            Button button2 = this.removeButton;
            if (button2 != null) {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Taps on remove are ignored when quantity is 0 or less, matching its
                        // dimmed state.
                        if (quantity > 0) {
                            listener.onRemoveClicked();
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("removeButton");
                throw null;
            }
        }
    }

    /**
     * Binds a cooking item. cookingTime must be non-null because its length is read. subtitleText
     * may be null or empty, which leaves the subtitle hidden. Remove is active only when quantity
     * > 0 and removeEnabled is true. Example: quantity 3 with removeEnabled false shows the remove
     * group and the count "3", but at alpha 0.2, and its taps do nothing.
     */
    public final void bindCookingItem(String name, String imageUrl, final int quantity, boolean lowCalories, String cookingTime, final boolean addEnabled, final boolean removeEnabled, String subtitleText) {
        float alpha;
        resetViews();
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setText(name);
        // The item layout gets two title lines and the line layout one. setLines fixes both
        // minimum and maximum.
        if (!isLineStyle()) {
            TextView textView2 = this.title;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView2.setLines(2);
        } else {
            TextView textView3 = this.title;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView3.setLines(1);
        }
        if (!(subtitleText == null || subtitleText.length() == 0)) {
            TextView textView4 = this.subtitle;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            // The subtitle gets two lines here; resetViews sets it back to one for the next bind.
            textView4.setLines(2);
            TextView textView5 = this.subtitle;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView5.setText(subtitleText);
            TextView textView6 = this.subtitle;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView6.setVisibility(0);
        }
        ImageView imageView = this.image;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(imageView, imageUrl);
        // The low-calories badge appears only in the item layout and uses the default colours from
        // resetViews.
        if (!isLineStyle() && lowCalories) {
            BadgeTextView badgeTextView = this.badgeInfo;
            if (badgeTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView.setText(getResources().getString(R.string.low_calories));
            BadgeTextView badgeTextView2 = this.badgeInfo;
            if (badgeTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView2.setVisibility(0);
        }
        // An empty cooking time leaves the time badge INVISIBLE.
        if (cookingTime.length() > 0) {
            TextView textView7 = this.badgeTime;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            textView7.setText(cookingTime);
            TextView textView8 = this.badgeTime;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            textView8.setVisibility(0);
        }
        MaterialButton materialButton = this.addButton;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        materialButton.setAlpha(alpha);
        ImageView imageView2 = this.addButtonImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        imageView2.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button button = this.removeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        // Remove dims when quantity is 0 or less or when removeEnabled is false. The click handler
        // checks the same pair.
        button.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView imageView3 = this.removeButtonImage;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        imageView3.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group group = this.removeButtonGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group group2 = this.removeButtonGroup;
            if (group2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group2.setVisibility(4);
        }
        if (quantity > 0) {
            TextView textView9 = this.quantityView;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            textView9.setText(String.valueOf(quantity));
            RelativeLayout relativeLayout = this.quantityGroup;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            relativeLayout.setVisibility(0);
        }
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            TextView textView10 = this.title;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView10.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView textView11 = this.subtitle;
            if (textView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            ImageView imageView4 = this.image;
            if (imageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image");
                throw null;
            }
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            MaterialButton materialButton2 = this.addButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            Button button2 = this.removeButton;
            if (button2 != null) {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Same pair as the alpha above, so a dimmed remove never calls the
                        // listener.
                        if (quantity > 0 && removeEnabled) {
                            listener.onRemoveClicked();
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("removeButton");
                throw null;
            }
        }
    }

    /**
     * Binds a shop product. originalPriceText must be non-null because its length is read. The
     * subtitle is never shown for products.
     */
    public final void bindProductItem(String name, String imageUrl, String priceText, final int quantity, boolean soldOut, final boolean addEnabled, final boolean removeEnabled, String originalPriceText) {
        float alpha;
        resetViews();
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setText(name);
        if (!isLineStyle()) {
            TextView textView2 = this.title;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView2.setLines(2);
        } else {
            TextView textView3 = this.title;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView3.setLines(1);
        }
        TextView textView4 = this.subtitle;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        textView4.setVisibility(8);
        ImageView imageView = this.image;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(imageView, imageUrl);
        TextView textView5 = this.price;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        textView5.setText(priceText);
        TextView textView6 = this.price;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        textView6.setVisibility(0);
        MaterialButton materialButton = this.addButton;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        materialButton.setAlpha(alpha);
        ImageView imageView2 = this.addButtonImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        imageView2.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button button = this.removeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        button.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView imageView3 = this.removeButtonImage;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        imageView3.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        // The sold-out badge appears only in the item layout. It switches to a white background
        // and dark red text, which resetViews reverts on the next bind.
        if (!isLineStyle() && soldOut) {
            BadgeTextView badgeTextView = this.badgeInfo;
            if (badgeTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView.setText(getResources().getString(R.string.sold_out));
            BadgeTextView badgeTextView2 = this.badgeInfo;
            if (badgeTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView2.setBackgroundColorResource(R.color.white);
            BadgeTextView badgeTextView3 = this.badgeInfo;
            if (badgeTextView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView3.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_dark));
            BadgeTextView badgeTextView4 = this.badgeInfo;
            if (badgeTextView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView4.setVisibility(0);
        }
        // quantity alone drives the selected add style and the remove group, so a sold-out product
        // with a quantity still shows them.
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group group = this.removeButtonGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group group2 = this.removeButtonGroup;
            if (group2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group2.setVisibility(4);
        }
        if (quantity > 0) {
            TextView textView7 = this.quantityView;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            textView7.setText(String.valueOf(quantity));
            RelativeLayout relativeLayout = this.quantityGroup;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            relativeLayout.setVisibility(0);
        }
        // The original price and its bar appear only when originalPriceText is non-empty and
        // differs from priceText. The check compares strings, not amounts. Example: price "3,50 €"
        // with original "4,20 €" shows both; identical strings leave the original hidden.
        if (!(originalPriceText.length() == 0) && !Intrinsics.areEqual(originalPriceText, priceText)) {
            TextView textView8 = this.originalPrice;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalPrice");
                throw null;
            }
            textView8.setText(originalPriceText);
            TextView textView9 = this.originalPrice;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalPrice");
                throw null;
            }
            textView9.setVisibility(0);
            View view = this.originalPriceBar;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalPriceBar");
                throw null;
            }
            view.setVisibility(0);
        }
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            TextView textView10 = this.title;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView10.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView textView11 = this.subtitle;
            if (textView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            ImageView imageView4 = this.image;
            if (imageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image");
                throw null;
            }
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            MaterialButton materialButton2 = this.addButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            Button button2 = this.removeButton;
            if (button2 != null) {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (quantity > 0 && removeEnabled) {
                            listener.onRemoveClicked();
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("removeButton");
                throw null;
            }
        }
    }

    /**
     * Binds a recipe. recipe.firstTag and recipe.waitingTime must be non-null. Empty values leave
     * the subtitle GONE and the time badge INVISIBLE. The low-calories badge shows only in the
     * item layout.
     */
    public final void bindRecipeItem(RecipeItemData recipe, final int quantity, final boolean addEnabled, final boolean removeEnabled) {
        float alpha;
        resetViews();
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        textView.setText(recipe.name);
        if (recipe.firstTag.length() > 0) {
            TextView textView2 = this.subtitle;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView2.setText(recipe.firstTag);
            TextView textView3 = this.subtitle;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView3.setVisibility(0);
        }
        ImageView imageView = this.image;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(imageView, recipe.imageUrl);
        if (recipe.waitingTime.length() > 0) {
            TextView textView4 = this.badgeTime;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            textView4.setText(recipe.waitingTime);
            TextView textView5 = this.badgeTime;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            textView5.setVisibility(0);
        }
        if (!isLineStyle() && recipe.lowCalories) {
            BadgeTextView badgeTextView = this.badgeInfo;
            if (badgeTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView.setText(getResources().getString(R.string.low_calories));
            BadgeTextView badgeTextView2 = this.badgeInfo;
            if (badgeTextView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeTextView2.setVisibility(0);
        }
        MaterialButton materialButton = this.addButton;
        if (materialButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        materialButton.setAlpha(alpha);
        ImageView imageView2 = this.addButtonImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        imageView2.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button button = this.removeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        button.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView imageView3 = this.removeButtonImage;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        imageView3.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group group = this.removeButtonGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group group2 = this.removeButtonGroup;
            if (group2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            group2.setVisibility(4);
        }
        if (quantity > 0) {
            TextView textView6 = this.quantityView;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            textView6.setText(String.valueOf(quantity));
            RelativeLayout relativeLayout = this.quantityGroup;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            relativeLayout.setVisibility(0);
        }
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            TextView textView7 = this.title;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            textView7.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView textView8 = this.subtitle;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            textView8.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            ImageView imageView4 = this.image;
            if (imageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image");
                throw null;
            }
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            MaterialButton materialButton2 = this.addButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            materialButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            Button button2 = this.removeButton;
            if (button2 != null) {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (quantity > 0 && removeEnabled) {
                            listener.onRemoveClicked();
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("removeButton");
                throw null;
            }
        }
    }

    /**
     * Takes effect at the next bind. Handlers already attached keep the listener they captured.
     * After null, later binds attach no new handlers.
     */
    public final void setListener(ArticleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Showing the loader also forces the quantity overlay visible. Hiding it only hides the
     * loader: the overlay and any "0" written here stay until the next bind resets them.
     */
    public final void setLoaderVisibility(boolean visible) {
        if (visible) {
            ProgressBar progressBar = this.loader;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loader");
                throw null;
            }
            progressBar.setVisibility(0);
            RelativeLayout relativeLayout = this.quantityGroup;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            // The "0" is written only when the overlay was hidden, so a count set by a bind is
            // kept. The quantity check icon is not touched here.
            if (relativeLayout.getVisibility() != 0) {
                TextView textView = this.quantityView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                textView.setText("0");
                RelativeLayout relativeLayout2 = this.quantityGroup;
                if (relativeLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                    throw null;
                }
                relativeLayout2.setVisibility(0);
            }
        } else {
            ProgressBar progressBar2 = this.loader;
            if (progressBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loader");
                throw null;
            }
            progressBar2.setVisibility(8);
        }
    }

    /**
     * Alpha for active controls; inactive ones use dimmedAlpha, 0.2, which is 20% opacity.
     */
    public final float fullAlpha = 1.0f;
    public final float dimmedAlpha = 0.2f;
    /**
     * Default layout variant. The constructor replaces it with "line" before inflation when the
     * attribute asks for it.
     */
    public String layoutStyle = "item";
    public TextView title;
    public TextView subtitle;
    public ImageView image;
    public TextView price;
    public TextView originalPrice;
    public View originalPriceBar;
    public TextView badgeTime;
    public BadgeTextView badgeInfo;
    public TextView quantityView;
    public ImageView quantityCheck;
    public MaterialButton addButton;
    public ImageView addButtonImage;
    public Group addButtonGroup;
    public Button removeButton;
    public ImageView removeButtonImage;
    public Group removeButtonGroup;
    public RelativeLayout quantityGroup;
    public ProgressBar loader;
    /**
     * Null until setListener is called; binds done while it is null attach no click handlers.
     */
    public ArticleActionListener listener;
}
