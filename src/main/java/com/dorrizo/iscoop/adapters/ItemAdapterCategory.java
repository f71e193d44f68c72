/*
 * Shows a list of DataCategory objects as RecyclerView rows, each with its Name, its UsedCount
 * and, for Name values tested in onBindViewHolder, an image. A caller builds the adapter with a
 * row layout id, supplies data through updateList and may register a CategoryClickListener.
 * RecyclerView then inflates rows in onCreateViewHolder and fills them in onBindViewHolder, where
 * the image is chosen by comparing Name against a run of exact string tests that load drawables
 * through Utils.getAppContext(). A row's click handler looks up the tapped position in the same
 * list and passes that DataCategory to the listener. The adapter and its inner holders share the
 * list, the listener and one typeface field.
 */
package com.dorrizo.iscoop.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.iscoop.data.DataCategory;

import java.util.List;

/**
 * There is one view type, so every row is inflated from the same layout id. That layout must hold
 * views with the ids textViewTop, textViewBottom and imgFlag; if one is missing, the holder gets a
 * null field and the first bind throws. The inner holder class is not static, which is what lets
 * it read categoriesList and categoryClickListener and write myface on this adapter.
 */
public class ItemAdapterCategory extends RecyclerView.Adapter<ItemAdapterCategory.CategoryViewHolder> {

    /**
     * Layout resource id passed to LayoutInflater for every row. It is set once in the constructor
     * and not changed afterwards.
     */
    private int resourceId;
    /**
     * Scratch field that each matching name test in onBindViewHolder writes just before putting it
     * on the ImageView. All rows share it, so after a bind it holds the drawable of the last test
     * that matched, not anything tied to a particular row.
     */
    Drawable drawable;
    /**
     * Typeface that every bind reads. Each CategoryViewHolder constructor assigns it, and
     * RecyclerView creates a holder before binding it, so the field is set by the time
     * onBindViewHolder reads it. Every new holder replaces it with a freshly loaded Typeface from
     * the same asset path.
     */
    Typeface myface;

    // Interface which helps RECYCLER VIEW CLICK
    public interface CategoryClickListener {
        /**
         * Called from the row's click handler on the UI thread. The argument is the element that
         * categoriesList.get returns for the tapped position at the moment of the click, so a list
         * swapped in by updateList is already reflected.
         */
        void onCategoryClick(DataCategory category);
    }

    /**
     * Null until setCategoryClickListener is called. Holders read it at click time, so a listener
     * set or replaced after rows exist takes effect without rebinding anything.
     */
    private CategoryClickListener categoryClickListener;

    // We set a new listener
    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        // Passing null turns row clicks into no-ops, because onClick checks for null before
        // calling the listener.
        this.categoryClickListener = categoryClickListener;
    }

    // List of categories
    private List<DataCategory> categoriesList;

    // Parametrized constructor
    public ItemAdapterCategory(int resourceId) {
        // resourceId must name a layout resource. It is used only later, when RecyclerView asks
        // for the first holder, so a wrong id fails at inflate time and not here. categoriesList
        // is still null after this constructor, so updateList has to run before RecyclerView asks
        // for the item count.
        this.resourceId = resourceId;
    }

    // Method which help us refresh our list
    public void updateList(List<DataCategory> categoriesList) {
        // Keeps the caller's list object itself. getItemCount, onBindViewHolder and onClick all
        // read this field, so it must not be null once RecyclerView starts asking for the count.
        // An empty list gives a count of 0, and no rows are bound.
        this.categoriesList = categoriesList;
        // Without this call, RecyclerView would keep showing the rows and count of the previous
        // list. It rebinds every visible row instead of working out which items changed, so no
        // per-item animations run. Later edits the caller makes to the same list object are not
        // announced unless updateList or another notify call follows.
        notifyDataSetChanged();
    }

    /**
     * Runs only when RecyclerView has no spare holder to reuse. viewType is ignored because the
     * adapter has one row type.
     */
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Use LayoutInflater -HELPS CREATING VIEWHOLDER
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        // The line above passes parent with attachToRoot false. The row takes its layout params
        // from the RecyclerView, but RecyclerView does the attaching itself and rejects a holder
        // view that is already attached. The holder constructor then looks up the child views,
        // registers the click handler and loads the typeface.
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);

        // The holder returned here is the object RecyclerView later passes to onBindViewHolder for
        // whatever position it is recycled into.
        return categoryViewHolder;
    }

    /**
     * Fills a holder, which may be reused, with the category at this position. category.Name must
     * not be null. setText would accept null, but the first equals test below would throw on it.
     * The count goes through String.valueOf so that a used count of 12 shows as the text "12". A
     * plain int passed to TextView.setText is taken as a string resource id, not as text. A name
     * that matches no block below gets no setVisibility call and shows no flag.
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        // Get objects from our list
        DataCategory category = categoriesList.get(position);
        // Clears the image left by an earlier binding of this recycled holder. For example, a
        // holder that showed flag_fr for "France" and is reused for a Name that no test below
        // matches would otherwise keep showing that image beside the wrong name.
        holder.flagImage.setImageDrawable(null);

        //Data to UI - BIND

        // category name
        holder.textViewName.setText(category.Name);

        // used count
        holder.textViewCount.setText(String.valueOf(category.UsedCount));
// CUSTOM FONT ROBOTO !!!!
        holder.textViewCount.setTypeface(myface);
        // myface was set by a holder constructor, which RecyclerView runs before the first bind,
        // so both text views get the loaded typeface. Setting it again on every bind also covers
        // holders created earlier, which read the same shared field.
        holder.textViewName.setTypeface(myface);

// If category.Name matches specific givens TextView names - setVisibility(VISIBLE);
// and set the corresponding image from Resources if exists
        if (category.Name.equals("Afghanistan")) {
            // No path in this adapter sets these views to INVISIBLE or GONE, so a view made
            // VISIBLE here stays visible on this holder for later rows. For a Name that matches no
            // test, flagImage can therefore be visible while holding no drawable.
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            // Resources.getDrawable with a single argument loads the resource without a theme.
            // Each R.drawable constant used in these tests has to exist in the app's resources or
            // the class does not compile, so removing an image means changing every test that
            // names it.
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_af);
            // This replaces the null set at the top of the method, so a matching row shows this
            // image even if the holder showed another one before.
            holder.flagImage.setImageDrawable(drawable);
        }


        // Six Names load R.drawable.flag_us: "Alaska", "America", "United States", "United States
        // of America", "USA" and "US". Replacing that one resource changes the image on all six
        // kinds of row.
        if (category.Name.equals("Alaska")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The blocks roughly follow the alphabet, but the order only matters when more than one
        // test matches the same Name. Moving a block elsewhere does not change which image a row
        // gets.
        if (category.Name.equals("Albania")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_al);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Utils.getAppContext() is called again in every matching block. Whatever Context it
        // returns must carry the app's resources, because both these drawable lookups and the font
        // asset loaded in the holder depend on it.
        if (category.Name.equals("Algeria")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_dz);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "America" and "American Samoa" are separate tests. equals needs the whole string, so
        // "American Samoa" does not trigger this block; it gets flag_as from the next block
        // instead of flag_us.
        if (category.Name.equals("America")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("American Samoa")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_as);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Andorra")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ad);
            holder.flagImage.setImageDrawable(drawable);

        }


        if (category.Name.equals("Angola")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ao);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Anguilla")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ai);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The ampersand is part of the literal. A Name written with "and" in its place matches no
        // test and shows no image.
        if (category.Name.equals("Antigua & Barbuda")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ag);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Argentin" and "Argentina" both load flag_ar. Each spelling needs its own test because
        // equals does not match prefixes: "Argentina" fails here and passes the next block.
        if (category.Name.equals("Argentin")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ar);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Argentina")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ar);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Armenia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_am);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Aruba")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_aw);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Australia" and "Austria" start with the same letters, but equals compares whole
        // strings, so each Name triggers only its own block (flag_au, flag_at).
        if (category.Name.equals("Australia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_au);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Austria")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_at);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Azerbaijan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_az);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bahamas")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bs);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bahrain")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bh);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bangladesh")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bd);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Barbados")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bb);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Drawable ids are not derived from Name. Here "Basque Country" loads flag_bc, and
        // "Catalonia" further down loads flag_barcelona, so when adding or editing a test, copy
        // the exact id of the intended resource.
        if (category.Name.equals("Basque Country")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bc);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Belarus" loads flag_by, while the later "Беларусь" test loads a separate resource,
        // flag_belarus. Changing one image leaves the other row's image as it was.
        if (category.Name.equals("Belarus")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_by);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Belgique" and "Belgium" share flag_be. Each spelling of one place needs its own block;
        // the same holds for "Danish"/"Denmark" and for the several Names that load flag_de,
        // flag_es, flag_gr and flag_ru.
        if (category.Name.equals("Belgique")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_be);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Belgium")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_be);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bermuda")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bolivia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bo);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bosnia and Herzegovina")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ba);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Botswana")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bouvet Island")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bv);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Brazil")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_br);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Brunei")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Bulgaria")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bg);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The whole Name, including the dot and the second word, must match. "Bulgaria. Sofia"
        // does not trigger the plain "Bulgaria" test above, and the plain Name does not trigger
        // this one; both load flag_bg.
        if (category.Name.equals("Bulgaria. Sofia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Burkina Faso")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bf);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Case decides the image: "Burundi" loads flag_bi here, while the later "BURUNDI" test
        // loads flag_empty. Any other casing, such as "burundi", matches neither and shows
        // nothing.
        if (category.Name.equals("Burundi")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bi);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Cape Verde")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cv);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Catalonia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_barcelona);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Cayman Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ky);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Chile")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("China")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Colombia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_co);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Cook Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ck);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Costa Rica")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Croatia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_hr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Cuba")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Cyprus")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cy);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Czech Republic")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cz);
            holder.flagImage.setImageDrawable(drawable);
        }


        // This block sits before "Democratic Republic of the Congo" and "Denmark", out of
        // alphabetical order. Because the tests are independent and no other test matches
        // "Danish", its position does not affect any row.
        if (category.Name.equals("Danish")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_dk);
            holder.flagImage.setImageDrawable(drawable);
        }


        // equals needs the full text, so this Name does not also trigger the later "Republic of
        // the Congo" test just because it ends with those words. The two load different resources:
        // flag_cd here and flag_cg there.
        if (category.Name.equals("Democratic Republic of the Congo")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cd);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Denmark")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_dk);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The parentheses are part of the literal. Together with "Germany" further down, two Names
        // load flag_de, and neither literal matches the other because equals compares whole
        // strings.
        if (category.Name.equals("Deutschland (Germany)")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_de);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The literal is matched as written, in capitals. "Dnr" or "dnr" would fall through with
        // no image. It loads its own resource, flag_dnr.
        if (category.Name.equals("DNR")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_dnr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Dominica")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_dm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Dominican Republic")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_do);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Ecuador")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ec);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Egypt")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_eg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("El Salvador")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sv);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "England" loads flag_england, and "United Kingdom" loads flag_gb. Editing one resource
        // leaves the other row's image unchanged.
        if (category.Name.equals("England")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_england);
            holder.flagImage.setImageDrawable(drawable);
        }


        // An accented Name matches only when the incoming text uses the same code points as this
        // literal. equals does no Unicode normalization, so a Name that looks identical but is
        // built from a base letter plus a combining mark fails every test.
        if (category.Name.equals("España")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_es);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Estonia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ee);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Faroe Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_fo);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Fiji")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_fj);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Finland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_fi);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("France")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_fr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("French Guiana")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("French Polynesia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("French Southern Territories")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Gabon")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ga);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Gambia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Georgia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ge);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Germany")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_de);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Ghana")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gh);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Gibraltar")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gi);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Greece")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Greenland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Grenada")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gd);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guadeloupe")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gp);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guam")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guatemala")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guernsey")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guinea")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gn);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The hyphen is part of the literal. "Guinea" above does not match "Guinea-Bissau", and
        // each loads its own resource (flag_gn, flag_gw).
        if (category.Name.equals("Guinea-Bissau")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Guyana")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gy);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Haiti")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ht);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Honduras")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_hn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Hong Kong")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_hk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Hungary")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_hu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Iceland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_is);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("India")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_in);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Indonesia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_id);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Iran")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ir);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Iraq")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_iq);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Ireland" and the later "Éire" tests load the same flag_ie, so both spellings show one
        // image.
        if (category.Name.equals("Ireland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ie);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Isle of Man")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_im);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Israel")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_il);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Italy")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_it);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Ivory Coast")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ci);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Jamaica")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_jm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Japan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_jp);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Jersey")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_je);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Jordan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_jo);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kazakhstan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kenya")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ke);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kiribati")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ki);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kosovo")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_xk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kuwait")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Kyrgyzstan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Laos")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_la);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Latvia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lv);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Lebanon")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lb);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Lesotho")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ls);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Liberia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Libya")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ly);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Liechtenstein")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_li);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Lithuania")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Luxembourg")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Macau")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mo);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Macedonia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Madagascar")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Malawi")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Malaysia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_my);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Maldives")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mv);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mali")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ml);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Malta")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Marshall Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mh);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Martinique")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mq);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mauritania")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mauritius")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mayotte")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_yt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mexico")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mx);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Micronesia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_fm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Moldova")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_md);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Monaco")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mc);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mongolia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Montenegro")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_me);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Montserrat")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ms);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Morocco")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ma);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Mozambique")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Myanmar")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Namibia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_na);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Nauru")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Nepal")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_np);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Netherlands" loads flag_nl. The later two-letter Name "Nl" is a separate test that
        // loads R.drawable.flag_newfoundland, not this resource.
        if (category.Name.equals("Netherlands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nl);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "New Caledonia" loads flag_nc, while the later "Nouvelle Calédonie" test loads a
        // different resource, flag_newcaledonia.
        if (category.Name.equals("New Caledonia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nc);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("New Zealand")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Nicaragua")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ni);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Niger")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ne);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Nigeria")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ng);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Niue")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Norfolk Island")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_nf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("North Korea")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kp);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Northern Mariana Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mp);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Norway")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_no);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Oman")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_om);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Pakistan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Palau")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Palestine")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ps);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Panama")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pa);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Papua New Guinea")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Paraguay")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_py);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Peru")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pe);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Philippines")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ph);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Pitcairn")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Poland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Portugal")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Puerto Rico")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Qatar")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_qa);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Republic of the Congo")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_cg);
            holder.flagImage.setImageDrawable(drawable);
        }


        // A later test compares against a "Réunion" literal and loads R.drawable.flag_reunion. If
        // both literals match a Name, the later block runs second, and its drawable is the one
        // left on the image.
        if (category.Name.equals("Réunion")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_re);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Romania")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ro);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Russian Federation", "Russia" and "Российская Федерация" load flag_ru. The "Россия"
        // test near the end loads flag_empty instead, so the spelling decides which image appears.
        if (category.Name.equals("Russian Federation")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ru);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Russia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ru);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Rwanda")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_rw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Barthélemy")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_bl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Helena")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sh);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Kitts and Nevis")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Lucia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lc);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The parenthesised part is part of the literal. "Saint Martin" on its own matches
        // nothing, and the "Sint Maarten (Dutch part)" test further down loads a different
        // resource, flag_sx.
        if (category.Name.equals("Saint Martin (French part)")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_mf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Pierre and Miquelon")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_pm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Vincent and the Grenadines")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_vc);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Samoa")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ws);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("San Marino")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sao Tome and Principe")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_st);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saudi Arabia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sa);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Senegal")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Serbia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_rs);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Seychelles")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sc);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sierra Leone")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Singapore")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sint Maarten (Dutch part)")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sx);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Slovakia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Slovenia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_si);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Solomon Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sb);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Somalia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_so);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("South Africa")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_za);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("South Korea")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_kr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("South Sudan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ss);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Three Names load flag_es: "España", "Spain" and "Spain, España". The combined one
        // matches only with exactly one comma followed by one space.
        if (category.Name.equals("Spain")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_es);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sri Lanka")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_lk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sudan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sd);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Suriname")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sr);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Swaziland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Sweden")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_se);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Switzerland")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ch);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Syria")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_sy);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Taiwan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tw);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tajikistan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tj);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tanzania")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Thailand")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_th);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Timor-Leste")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tl);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Togo")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tg);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tokelau")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tk);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tonga")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_to);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Trinidad and Tobago")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tt);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tunisia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Turkey")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tr);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Turkmenistan" loads flag_tm, while the later "Türkmenistan" test loads
        // flag_turkmenistan. The one-letter difference sends the row to a separate resource.
        if (category.Name.equals("Turkmenistan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Turks and Caicos Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tc);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Tuvalu")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_tv);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Uganda")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ug);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "Ukraine" loads flag_ua, while the later "Украина" test loads a separate resource,
        // flag_ukraine.
        if (category.Name.equals("Ukraine")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ua);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("United Arab Emirates")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ae);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("United Kingdom")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gb);
            holder.flagImage.setImageDrawable(drawable);
        }


        // "United States", "United States of America" and "United States Minor Outlying Islands"
        // are three tests. equals keeps each from matching the others, so the first two load
        // flag_us and the third loads flag_um.
        if (category.Name.equals("United States")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("United States of America")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("United States Minor Outlying Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_um);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Uruguay")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_uy);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Uzbekistan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_uz);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Vanuatu")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_vu);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Vatican City")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_va);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Venezuela")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ve);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Vietnam")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_vn);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Wallis and Futuna")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_wf);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Western Sahara")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_eh);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Yemen")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ye);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Zambia")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_zm);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Zimbabwe")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_zw);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Capitals matter for these short literals: "Usa", "usa" and "us" match no test. "US
        // Virgin Islands" further down is also separate and loads flag_usvi, not flag_us.
        if (category.Name.equals("USA")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("US")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_us);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Matched as written with one capital letter; "NL" and "nl" fall through with no image. It
        // loads R.drawable.flag_newfoundland, not the flag_nl used by "Netherlands".
        if (category.Name.equals("Nl")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_newfoundland);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Accented literal. As with the other non-ASCII tests, the Name has to use the same code
        // points, because equals does no normalization.
        if (category.Name.equals("Éire")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ie);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Éire")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ie);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Loads its own resource, flag_goppingen. A Name spelled without the umlaut matches no
        // test.
        if (category.Name.equals("Göppingen")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_goppingen);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Nine Names load flag_empty: "NACI", "Tu", "UK INDIA PAKISTAN Bangladesh", "Žabalj",
        // "СССР", "BURUNDI", "pola", "various" and "Россия". These rows run the same visibility
        // calls as every other match but get that resource as their image.
        if (category.Name.equals("NACI")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // This block comes after the earlier "Réunion" test. When both literals match,
        // flag_reunion, set here, replaces flag_re on the image.
        if (category.Name.equals("Réunion")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_reunion);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The literal includes a comma and one space. "Spain,España" with no space, or the words
        // in the other order, match no test.
        if (category.Name.equals("Spain, España")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_es);
            holder.flagImage.setImageDrawable(drawable);
        }


        // A two-letter literal matched exactly and case-sensitively; it loads flag_empty.
        if (category.Name.equals("Tu")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Differs from the earlier "Turkmenistan" test by the accented letter alone, and loads
        // flag_turkmenistan instead of flag_tm.
        if (category.Name.equals("Türkmenistan")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_turkmenistan);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Matches only this exact combined text, capitals and spacing included. A Name listing the
        // same words in another order or case falls through, and this one shows flag_empty rather
        // than any image used by the single-name tests.
        if (category.Name.equals("UK INDIA PAKISTAN Bangladesh")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The earlier "US" test does not match this longer Name. It loads flag_usvi, separate from
        // flag_us.
        if (category.Name.equals("US Virgin Islands")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_usvi);
            holder.flagImage.setImageDrawable(drawable);
        }


        // The accented first letter must be the same code point as in the literal; this Name loads
        // flag_empty.
        if (category.Name.equals("Žabalj")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // No space after the comma. The later "Ελλάδα, Greece" test has one, so each spelling
        // matches only its own block, and both load flag_gr.
        if (category.Name.equals("Ελλάδα,Greece")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gr);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Non-Latin literal matched code point for code point; it loads flag_empty.
        if (category.Name.equals("СССР")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Differs from "Burundi" only by case, and loads flag_empty instead of flag_bi.
        if (category.Name.equals("BURUNDI")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // All lower case. "Pola" or "POLA" match no test, and this Name shows flag_empty.
        if (category.Name.equals("pola")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Matched word for word; it loads its own resource, flag_srpska.
        if (category.Name.equals("Republic of Srpskabalj")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_srpska);
            holder.flagImage.setImageDrawable(drawable);
        }


        if (category.Name.equals("Saint Vincent and the Grenadines")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_vc);
            holder.flagImage.setImageDrawable(drawable);
        }


        // All lower case and matched exactly; it loads flag_empty.
        if (category.Name.equals("various")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Loads flag_belarus, a different resource from the flag_by used for "Belarus".
        if (category.Name.equals("Беларусь")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_belarus);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Loads flag_ukraine, a different resource from the flag_ua used for "Ukraine".
        if (category.Name.equals("Украина")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ukraine);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Four Names load flag_gr: "Greece", "Ελλάδα,Greece", this one and "Ελλάδα, Greece". They
        // differ in word order and spacing, and equals needs each exactly.
        if (category.Name.equals("Greece, Ελλάδα")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gr);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Accented literal that loads flag_newcaledonia, separate from the flag_nc used for "New
        // Caledonia".
        if (category.Name.equals("Nouvelle Calédonie")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_newcaledonia);
            holder.flagImage.setImageDrawable(drawable);
        }


        // One of three Names that load flag_ru, with "Russian Federation" and "Russia".
        if (category.Name.equals("Российская Федерация")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_ru);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Same words as the earlier "Ελλάδα,Greece" test but with a space after the comma, so it
        // needs its own block.
        if (category.Name.equals("Ελλάδα, Greece")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_gr);
            holder.flagImage.setImageDrawable(drawable);
        }


        // Unlike the other Russian spellings, which load flag_ru, this Name shows flag_empty.
        if (category.Name.equals("Россия")) {
            holder.textViewName.setVisibility(View.VISIBLE);
            holder.textViewCount.setVisibility(View.VISIBLE);
            holder.flagImage.setVisibility(View.VISIBLE);
            drawable = Utils.getAppContext().getResources().getDrawable(R.drawable.flag_empty);
            holder.flagImage.setImageDrawable(drawable);
        }

    }

    /**
     * Reads the field set by updateList, so it needs updateList to have run with a non-null list
     * before RecyclerView asks for the count. The size reported here sets the range of positions
     * passed to onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        // return numbers of items
        return categoriesList.size();
    }

    /**
     * Inner, not static, so each holder can reach categoriesList, categoryClickListener and myface
     * on the adapter that created it. One holder is reused for many positions over time.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looked up once in the constructor and reused on every bind. That is why onBindViewHolder
         * has to reset anything a previous row left behind, as it does with the image.
         */
        TextView textViewName, textViewCount;
        ImageView flagImage;

        /**
         * Runs once per holder, before any bind of that holder. It finds the child views, makes
         * the whole row clickable and reloads the shared typeface.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in the layout passed to the adapter; findViewById returns null
            // otherwise, and the first setText in onBindViewHolder then throws.
            textViewName = itemView.findViewById(R.id.textViewTop);
            textViewCount = itemView.findViewById(R.id.textViewBottom);
            // Registers the holder itself as the click handler of the whole row, so a tap anywhere
            // on the row goes to onClick below.
            itemView.setOnClickListener(this);
            flagImage = itemView.findViewById(R.id.imgFlag);

        // Writes the adapter's shared myface field rather than a holder field, so every holder
        // creation loads the asset again and replaces the value that all rows read on their next
        // bind.
        myface=Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Condensed.otf");


        }


        /**
         * Reads categoryClickListener and categoriesList at click time, so a listener or list
         * changed after this holder was bound is the one used.
         */
        @Override
        public void onClick(View view) {
            // Clicks before setCategoryClickListener, or after it is set to null, do nothing, as do
            // clicks on a row that has no adapter position (being removed or refreshed).
            if (categoryClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // getAdapterPosition gives the row's current place in the adapter, which can
                // differ from the position it was bound at. Tapping the third visible item,
                // position 2, passes categoriesList.get(2).
                categoryClickListener.onCategoryClick(categoriesList.get(getAdapterPosition()));
            }
        }
    }
}
