/*
 * Renders one article entry (an add-on, cooking item, product or recipe) inside a LinearLayout
 * whose children come from one of two layouts, a compact line or a card, chosen once in the
 * constructor from a styleable attribute. Each bind method first calls resetViews to return every
 * child to a blank, mostly hidden state, then fills and shows only the parts its data needs, so a
 * reused view never shows values from an earlier item. The quantity decides the add button colors
 * through setAddButtonSelected, the remove button and the count overlay. Taps go to the
 * ArticleActionListener held at bind time, so setListener must be called before a bind for that
 * bind's handlers to use it.
 */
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

/**
 * Keeps references to its child views in public fields. Every read of such a field checks for null
 * and throws UninitializedPropertyAccessException naming the field, which can only happen when the
 * inflated layout lacks that id.
 */
public final class ArticleItemView extends LinearLayout {

    /**
     * Immutable value holder for bindAdditionalItem. description must be non-null because the bind
     * reads its length, and an empty description keeps the subtitle hidden.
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

        /**
         * Value equality over all four fields, each compared with null-safe Intrinsics.areEqual.
         * The same instance short-circuits to true, and any object that is not an
         * AdditionalItemData, including null, gives false.
         */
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
         * Folds the four field hashes in declaration order with multiplier 31, counting a null
         * field as 0, so equal objects hash equal. Example: name "a" (hash 97) with the rest null
         * gives ((97*31)*31)*31 = 2889727.
         */
        public int hashCode() {
            String name = this.name;
            int hashCode = (name != null ? name.hashCode() : 0) * 31;
            String description = this.description;
            int hashCode2 = (hashCode + (description != null ? description.hashCode() : 0)) * 31;
            String imageUrl = this.imageUrl;
            int hashCode3 = (hashCode2 + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
            String priceFormatted = this.priceFormatted;
            return hashCode3 + (priceFormatted != null ? priceFormatted.hashCode() : 0);
        }

        /**
         * Produces text such as AdditionalItemData(name=Tea, description=, imageUrl=null,
         * priceFormatted=2.50), and null fields print as null.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder("AdditionalItemData(name=");
            sb.append(this.name);
            sb.append(", description=");
            sb.append(this.description);
            sb.append(", imageUrl=");
            sb.append(this.imageUrl);
            sb.append(", priceFormatted=");
            return sb.append(this.priceFormatted).append(")").toString();
        }
    }

    /**
     * Callbacks that the bind methods wire to the child views: onContentClicked for title,
     * subtitle and image taps, and onAddClicked or onRemoveClicked for the buttons. The button
     * callbacks fire only when the bind's enable flags and quantity allow them.
     */
    public interface ArticleActionListener {
        void onAddClicked();

        void onContentClicked();

        void onRemoveClicked();
    }

    /**
     * Immutable value holder for bindRecipeItem. firstTag and waitingTime must be non-null because
     * the bind reads their lengths, and empty values leave the subtitle or the time badge hidden.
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

        /**
         * Uses the same null-safe, field-by-field equality as AdditionalItemData, and compares
         * lowCalories as a primitive.
         */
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
            String name = this.name;
            int hashCode = (name != null ? name.hashCode() : 0) * 31;
            String imageUrl = this.imageUrl;
            int hashCode2 = (hashCode + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31;
            String firstTag = this.firstTag;
            int hashCode3 = (hashCode2 + (firstTag != null ? firstTag.hashCode() : 0)) * 31;
            // The boolean adds 1 when true and 0 when false before the next multiply by 31.
            int hashCode4 = (hashCode3 + (this.lowCalories ? 1 : 0)) * 31;
            String waitingTime = this.waitingTime;
            return hashCode4 + (waitingTime != null ? waitingTime.hashCode() : 0);
        }

        /**
         * Follows the same format as AdditionalItemData.toString, with lowCalories printed as true
         * or false.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder("RecipeItemData(name=");
            sb.append(this.name);
            sb.append(", imageUrl=");
            sb.append(this.imageUrl);
            sb.append(", firstTag=");
            sb.append(this.firstTag);
            sb.append(", lowCalories=");
            sb.append(this.lowCalories);
            sb.append(", waitingTime=");
            return sb.append(this.waitingTime).append(")").toString();
        }
    }

    public ArticleItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // With no attribute set, layoutStyle keeps its initializer value "item" and the card
        // layout is inflated.
        if (attributeSet != null) {
            // Field initializers have already run by this point, so the assignment below overrides
            // the default "item" instead of being overwritten by it.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ArticleItemView, 0, 0);
            // Index 0 is the first attribute of the ArticleItemView styleable. Only the exact
            // string "line" switches the style, and any other value, or none, keeps "item".
            if (Intrinsics.areEqual(typedArray.getString(0), "line")) {
                this.layoutStyle = "line";
            }
            // The TypedArray must be recycled once read, and it is not used after this call.
            typedArray.recycle();
        }
        // Inflating with this view as root attaches the layout's views as children, which the
        // findViewById lookups below depend on.
        View.inflate(getContext(), isLineStyle() ? R.layout.item_article_line : R.layout.item_article, this);
        this.title = findViewById(R.id.article_title_tv);
        this.subtitle = findViewById(R.id.article_subtitle_tv);
        this.image = findViewById(R.id.article_img);
        this.price = findViewById(R.id.price_tv);
        this.originalPrice = findViewById(R.id.original_price_tv);
        this.originalPriceBar = findViewById(R.id.original_price_bar_view);
        this.badgeTime = findViewById(R.id.time_btv);
        this.badgeInfo = findViewById(R.id.info_bgtv);
        this.quantityView = findViewById(R.id.article_quantity_tv);
        this.quantityCheck = findViewById(R.id.article_quantity_check);
        this.addButton = findViewById(R.id.add_button);
        this.addButtonImage = findViewById(R.id.add_button_img);
        this.addButtonGroup = findViewById(R.id.add_button_group);
        this.removeButton = findViewById(R.id.remove_button);
        this.removeButtonImage = findViewById(R.id.remove_button_img);
        this.removeButtonGroup = findViewById(R.id.remove_button_group);
        this.quantityGroup = findViewById(R.id.selected_overlay_group);
        this.loader = findViewById(R.id.selected_overlay_loader);
        // Starts the view from the same blank state that every bind resets to.
        resetViews();
    }

    /**
     * True only when the attribute selected the line layout. Card-only details such as the info
     * badge and the two-line title check this.
     */
    public final boolean isLineStyle() {
        return Intrinsics.areEqual(this.layoutStyle, "line");
    }

    /**
     * Puts every child into the empty state the bind methods build on: texts cleared, optional
     * parts hidden, the image reloaded with a null URL, and no-op listeners on title, subtitle and
     * image. Visibility 4 (INVISIBLE) keeps a view's space in the layout, while 8 (GONE) removes
     * it.
     */
    public final void resetViews() {
        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            // The helper call above always throws, so this throw is never reached.
            throw null;
        }
        title.setText("");
        // Replaces any content listener from an earlier bind, so a view bound without an
        // ArticleActionListener does not report taps for a previous item.
        title.setOnClickListener(NoOpClickListener.titleTapListener);
        TextView subtitle = this.subtitle;
        if (subtitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        subtitle.setText("");
        subtitle.setOnClickListener(NoOpClickListener.subtitleTapListener);
        subtitle.setVisibility(8);
        // bindCookingItem can raise the subtitle to two lines, so it is brought back to one here.
        subtitle.setLines(1);
        ImageView image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(image, null);
        image.setOnClickListener(NoOpClickListener.imageTapListener);
        TextView price = this.price;
        if (price == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        price.setText("");
        price.setVisibility(4);
        TextView originalPrice = this.originalPrice;
        if (originalPrice == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPrice");
            throw null;
        }
        originalPrice.setVisibility(8);
        View originalPriceBar = this.originalPriceBar;
        if (originalPriceBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("originalPriceBar");
            throw null;
        }
        originalPriceBar.setVisibility(8);
        TextView badgeTime = this.badgeTime;
        if (badgeTime == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
            throw null;
        }
        badgeTime.setText("");
        badgeTime.setVisibility(4);
        BadgeTextView badgeInfo = this.badgeInfo;
        if (badgeInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
            throw null;
        }
        badgeInfo.setText("");
        // bindProductItem recolors this badge to a white background with red text for sold-out
        // items, so the yellow background and white text are restored on every reset.
        badgeInfo.setBackgroundColorResource(R.color.yellow);
        badgeInfo.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        badgeInfo.setVisibility(4);
        TextView quantityView = this.quantityView;
        if (quantityView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityView");
            throw null;
        }
        quantityView.setText("");
        ImageView quantityCheck = this.quantityCheck;
        if (quantityCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
            throw null;
        }
        quantityCheck.setVisibility(8);
        // Only visibility is reset for the buttons. Their click listeners stay as set by the last
        // bind that had an ArticleActionListener.
        Group addButtonGroup = this.addButtonGroup;
        if (addButtonGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonGroup");
            throw null;
        }
        // Add and remove start INVISIBLE, and every bind shows the add group again through
        // setAddButtonSelected.
        addButtonGroup.setVisibility(4);
        Group removeButtonGroup = this.removeButtonGroup;
        if (removeButtonGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
            throw null;
        }
        removeButtonGroup.setVisibility(4);
        RelativeLayout quantityGroup = this.quantityGroup;
        if (quantityGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
            throw null;
        }
        // The quantity overlay stays hidden until a bind has a positive quantity or
        // setLoaderVisibility(true) shows it.
        quantityGroup.setVisibility(4);
        ProgressBar loader = this.loader;
        if (loader != null) {
            loader.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loader");
            throw null;
        }
    }

    /**
     * Shows the add group and swaps its colors: selected gives a primary-colored button with a
     * white icon, unselected gives a white button with a primary-colored icon. The bind methods
     * pass quantity > 0 as the flag.
     */
    public final void setAddButtonSelected(boolean selected) {
        ImageView addButtonImage;
        int tintColor;
        Group addButtonGroup = this.addButtonGroup;
        if (addButtonGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonGroup");
            throw null;
        }
        // Visibility 0 is VISIBLE, which undoes the INVISIBLE set by resetViews.
        addButtonGroup.setVisibility(0);
        if (selected) {
            MaterialButton addButton = this.addButton;
            if (addButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            addButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primary)));
            addButtonImage = this.addButtonImage;
            if (addButtonImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
                throw null;
            }
            tintColor = ContextCompat.getColor(getContext(), android.R.color.white);
        } else {
            MaterialButton addButton = this.addButton;
            if (addButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButton");
                throw null;
            }
            addButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.white)));
            addButtonImage = this.addButtonImage;
            if (addButtonImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
                throw null;
            }
            tintColor = ContextCompat.getColor(getContext(), R.color.primary);
        }
        // Tint the add icon with the color opposite to the button background
        androidx.core.widget.ImageViewCompat.setImageTintList(addButtonImage, ColorStateList.valueOf(tintColor));
    }

    /**
     * Fills the view for an add-on item. Add is dimmed and ignores taps when addEnabled is false.
     * Remove has no flag of its own and is dimmed, hidden and inert at quantity 0. With showCheck,
     * a positive quantity shows a check mark instead of the number.
     */
    public final void bindAdditionalItem(AdditionalItemData additional, final int quantity, final boolean addEnabled, final boolean showCheck) {
        float alpha;
        resetViews();
        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        title.setText(additional.name);
        // Only the minimum is set here, so a maximum left by an earlier bind's setLines still
        // applies.
        title.setMinLines(1);
        // An empty description keeps the subtitle GONE from resetViews, and a null one throws
        // NullPointerException here.
        if (additional.description.length() > 0) {
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setText(additional.description);
            subtitle.setVisibility(0);
        }
        ImageView image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(image, additional.imageUrl);
        TextView price = this.price;
        if (price == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        price.setText(additional.priceFormatted);
        price.setVisibility(0);
        MaterialButton addButton = this.addButton;
        if (addButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        // Alpha shows the enabled state: 1.0 when adding is allowed and 0.2 otherwise. The click
        // handler below checks the same flag, so dimming and blocking always agree.
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        addButton.setAlpha(alpha);
        ImageView addButtonImage = this.addButtonImage;
        if (addButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        addButtonImage.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button removeButton = this.removeButton;
        if (removeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        // Remove is at full strength only for quantity > 0. For example, 0 gives 0.2 and 2 gives
        // 1.0.
        removeButton.setAlpha(quantity > 0 ? this.fullAlpha : this.dimmedAlpha);
        ImageView removeButtonImage = this.removeButtonImage;
        if (removeButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        removeButtonImage.setAlpha(quantity > 0 ? this.fullAlpha : this.dimmedAlpha);
        // A positive quantity selects the add button and reveals remove. At zero, remove stays
        // INVISIBLE and the add button shows its unselected colors.
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(4);
        }
        // The overlay shows either the check image with an empty count or the number itself; for
        // example, quantity 3 without showCheck shows "3". At quantity 0 the overlay stays hidden
        // from resetViews.
        if (quantity > 0) {
            if (showCheck) {
                TextView quantityView = this.quantityView;
                if (quantityView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                quantityView.setText("");
                ImageView quantityCheck = this.quantityCheck;
                if (quantityCheck == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
                    throw null;
                }
                quantityCheck.setVisibility(0);
            } else {
                TextView quantityView = this.quantityView;
                if (quantityView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                quantityView.setText(String.valueOf(quantity));
                ImageView quantityCheck = this.quantityCheck;
                if (quantityCheck == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityCheck");
                    throw null;
                }
                quantityCheck.setVisibility(8);
            }
            RelativeLayout quantityGroup = this.quantityGroup;
            if (quantityGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            quantityGroup.setVisibility(0);
        }
        // The listener is captured now, so a later setListener call does not affect these handlers
        // until the next bind. With no listener, title, subtitle and image keep the no-op handlers
        // from resetViews.
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            // The addEnabled value captured at bind time gates the callback, so a dimmed add
            // button swallows taps.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            removeButton = this.removeButton;
            if (removeButton != null) {
                // Remove calls back only when the bound quantity was positive.
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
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
     * Fills the view for a cooking item from separate values. subtitleText may be null or empty to
     * keep the subtitle hidden, but cookingTime must be non-null. Remove is active only when
     * quantity > 0 and removeEnabled are both true.
     */
    public final void bindCookingItem(String name, String imageUrl, final int quantity, boolean lowCalories, String cookingTime, final boolean addEnabled, final boolean removeEnabled, String subtitleText) {
        float alpha;
        resetViews();
        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        title.setText(name);
        // The card layout gives the title two lines and the line layout gives it one.
        if (!isLineStyle()) {
            title.setLines(2);
        } else {
            title.setLines(1);
        }
        // Both null and empty subtitles are skipped. Otherwise two lines are allowed, which
        // resetViews brings back to one on the next bind.
        if (!(subtitleText == null || subtitleText.length() == 0)) {
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setLines(2);
            subtitle.setText(subtitleText);
            subtitle.setVisibility(0);
        }
        ImageView image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(image, imageUrl);
        // The low-calorie badge appears only in the card style, and the line style ignores the
        // flag.
        if (!isLineStyle() && lowCalories) {
            BadgeTextView badgeInfo = this.badgeInfo;
            if (badgeInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeInfo.setText(getResources().getString(R.string.low_calories));
            badgeInfo.setVisibility(0);
        }
        // An empty cookingTime leaves the time badge INVISIBLE.
        if (cookingTime.length() > 0) {
            TextView badgeTime = this.badgeTime;
            if (badgeTime == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            badgeTime.setText(cookingTime);
            badgeTime.setVisibility(0);
        }
        MaterialButton addButton = this.addButton;
        if (addButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        addButton.setAlpha(alpha);
        ImageView addButtonImage = this.addButtonImage;
        if (addButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        addButtonImage.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button removeButton = this.removeButton;
        if (removeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        // Remove is dimmed when either condition fails: quantity 0 or removeEnabled false gives
        // 0.2, while quantity 2 with removeEnabled gives 1.0. The handler below applies the same
        // test.
        removeButton.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView removeButtonImage = this.removeButtonImage;
        if (removeButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        removeButtonImage.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        // Remove visibility follows quantity alone, so a disabled remove can still be shown, only
        // dimmed and inert.
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(4);
        }
        // Unlike bindAdditionalItem, this method always shows the number and never the check
        // image.
        if (quantity > 0) {
            TextView quantityView = this.quantityView;
            if (quantityView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            quantityView.setText(String.valueOf(quantity));
            RelativeLayout quantityGroup = this.quantityGroup;
            if (quantityGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            quantityGroup.setVisibility(0);
        }
        // Each handler captures the current listener and this bind's final parameters, so every
        // tap is judged against the values of this bind.
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            removeButton = this.removeButton;
            if (removeButton != null) {
                removeButton.setOnClickListener(new View.OnClickListener() {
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
     * Fills the view for a product with a price, an optional struck-out original price and a
     * sold-out badge. originalPriceText must be non-null. Remove is active only when quantity > 0
     * and removeEnabled are both true.
     */
    public final void bindProductItem(String name, String imageUrl, String priceText, final int quantity, boolean soldOut, final boolean addEnabled, final boolean removeEnabled, String originalPriceText) {
        float alpha;
        resetViews();
        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        title.setText(name);
        if (!isLineStyle()) {
            title.setLines(2);
        } else {
            title.setLines(1);
        }
        TextView subtitle = this.subtitle;
        if (subtitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitle");
            throw null;
        }
        // Products never show a subtitle. It stays GONE, yet still receives the content listener
        // below.
        subtitle.setVisibility(8);
        ImageView image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(image, imageUrl);
        TextView price = this.price;
        if (price == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            throw null;
        }
        // The price becomes VISIBLE here, while resetViews leaves it INVISIBLE for binds that show
        // no price.
        price.setText(priceText);
        price.setVisibility(0);
        MaterialButton addButton = this.addButton;
        if (addButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        addButton.setAlpha(alpha);
        ImageView addButtonImage = this.addButtonImage;
        if (addButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        addButtonImage.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button removeButton = this.removeButton;
        if (removeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        removeButton.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView removeButtonImage = this.removeButtonImage;
        if (removeButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        removeButtonImage.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        // The sold-out badge is card-only and recolors the info badge white with dark red text,
        // which resetViews undoes before the next bind. Sold-out state does not dim or block add,
        // since that depends only on addEnabled.
        if (!isLineStyle() && soldOut) {
            BadgeTextView badgeInfo = this.badgeInfo;
            if (badgeInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeInfo.setText(getResources().getString(R.string.sold_out));
            badgeInfo.setBackgroundColorResource(R.color.white);
            badgeInfo.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_red_dark));
            badgeInfo.setVisibility(0);
        }
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(4);
        }
        if (quantity > 0) {
            TextView quantityView = this.quantityView;
            if (quantityView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            quantityView.setText(String.valueOf(quantity));
            RelativeLayout quantityGroup = this.quantityGroup;
            if (quantityGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            quantityGroup.setVisibility(0);
        }
        // The original price and its bar show only for a non-empty value that differs from
        // priceText. For example, "5.00" against "4.00" shows both, while "4.00" against "4.00",
        // or an empty string, keeps them GONE. The values are compared as text, not as amounts.
        if (!(originalPriceText.length() == 0) && !Intrinsics.areEqual(originalPriceText, priceText)) {
            TextView originalPrice = this.originalPrice;
            if (originalPrice == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalPrice");
                throw null;
            }
            originalPrice.setText(originalPriceText);
            originalPrice.setVisibility(0);
            View originalPriceBar = this.originalPriceBar;
            if (originalPriceBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("originalPriceBar");
                throw null;
            }
            originalPriceBar.setVisibility(0);
        }
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            removeButton = this.removeButton;
            if (removeButton != null) {
                removeButton.setOnClickListener(new View.OnClickListener() {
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
     * Fills the view from a RecipeItemData: the first tag as subtitle, the waiting time as time
     * badge, and a card-only low-calorie badge. The title's line count is not set here, so it
     * keeps whatever an earlier bind set.
     */
    public final void bindRecipeItem(RecipeItemData recipe, final int quantity, final boolean addEnabled, final boolean removeEnabled) {
        float alpha;
        resetViews();
        TextView title = this.title;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        title.setText(recipe.name);
        // An empty tag keeps the subtitle GONE.
        if (recipe.firstTag.length() > 0) {
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setText(recipe.firstTag);
            subtitle.setVisibility(0);
        }
        ImageView image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        Utils.loadUrl(image, recipe.imageUrl);
        // An empty waiting time keeps the time badge INVISIBLE.
        if (recipe.waitingTime.length() > 0) {
            TextView badgeTime = this.badgeTime;
            if (badgeTime == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeTime");
                throw null;
            }
            badgeTime.setText(recipe.waitingTime);
            badgeTime.setVisibility(0);
        }
        if (!isLineStyle() && recipe.lowCalories) {
            BadgeTextView badgeInfo = this.badgeInfo;
            if (badgeInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeInfo");
                throw null;
            }
            badgeInfo.setText(getResources().getString(R.string.low_calories));
            badgeInfo.setVisibility(0);
        }
        MaterialButton addButton = this.addButton;
        if (addButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            throw null;
        }
        if (addEnabled) {
            alpha = this.fullAlpha;
        } else {
            alpha = this.dimmedAlpha;
        }
        addButton.setAlpha(alpha);
        ImageView addButtonImage = this.addButtonImage;
        if (addButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButtonImage");
            throw null;
        }
        addButtonImage.setAlpha(addEnabled ? this.fullAlpha : this.dimmedAlpha);
        Button removeButton = this.removeButton;
        if (removeButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButton");
            throw null;
        }
        // Follows the same rule as the other binds: dimmed unless quantity > 0 and removeEnabled
        // are both true.
        removeButton.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        ImageView removeButtonImage = this.removeButtonImage;
        if (removeButtonImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("removeButtonImage");
            throw null;
        }
        removeButtonImage.setAlpha((quantity <= 0 || !removeEnabled) ? this.dimmedAlpha : this.fullAlpha);
        if (quantity > 0) {
            setAddButtonSelected(true);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(0);
        } else {
            setAddButtonSelected(false);
            Group removeButtonGroup = this.removeButtonGroup;
            if (removeButtonGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("removeButtonGroup");
                throw null;
            }
            removeButtonGroup.setVisibility(4);
        }
        if (quantity > 0) {
            TextView quantityView = this.quantityView;
            if (quantityView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                throw null;
            }
            quantityView.setText(String.valueOf(quantity));
            RelativeLayout quantityGroup = this.quantityGroup;
            if (quantityGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            quantityGroup.setVisibility(0);
        }
        final ArticleActionListener listener = this.listener;
        if (listener != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            TextView subtitle = this.subtitle;
            if (subtitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                throw null;
            }
            subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onContentClicked();
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (addEnabled) {
                        listener.onAddClicked();
                    }
                }
            });
            removeButton = this.removeButton;
            if (removeButton != null) {
                removeButton.setOnClickListener(new View.OnClickListener() {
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
     * Stores the listener for the next bind, while handlers already installed keep the listener
     * they captured. Passing null makes later binds skip wiring the handlers.
     */
    public final void setListener(ArticleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the progress loader. Showing it while the quantity overlay is hidden first
     * sets the count to "0" and makes the overlay VISIBLE. Hiding it affects only the loader and
     * leaves the overlay and count as they are.
     */
    public final void setLoaderVisibility(boolean visible) {
        if (visible) {
            ProgressBar loader = this.loader;
            if (loader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loader");
                throw null;
            }
            loader.setVisibility(0);
            RelativeLayout quantityGroup = this.quantityGroup;
            if (quantityGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("quantityGroup");
                throw null;
            }
            // A value other than 0 covers both INVISIBLE and GONE.
            if (quantityGroup.getVisibility() != 0) {
                TextView quantityView = this.quantityView;
                if (quantityView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quantityView");
                    throw null;
                }
                quantityView.setText("0");
                quantityGroup.setVisibility(0);
            }
        } else {
            ProgressBar loader = this.loader;
            if (loader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loader");
                throw null;
            }
            loader.setVisibility(8);
        }
    }

    /**
     * Alpha for enabled add and remove controls.
     */
    public final float fullAlpha = 1.0f;
    /**
     * Alpha for disabled controls: add when addEnabled is false, and remove when the bind's
     * quantity or enable test fails.
     */
    public final float dimmedAlpha = 0.2f;
    /**
     * The constructor replaces this only with "line", so the field holds one of those two values.
     */
    public String layoutStyle = "item";
    /**
     * This and the view fields below are set once by the constructor's findViewById lookups.
     */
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
     * Null until setListener is called, and read by each bind when it wires the click handlers.
     */
    public ArticleActionListener listener;
}
