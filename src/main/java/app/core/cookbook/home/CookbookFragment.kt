/*
 * Lists the titles of the customer's recipes from the database DAO's LiveData, and opens
 * RecipeDetailActivity for the tapped one.
 */
package app.core.cookbook.home

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.norvira.R
import com.norvira.data.db.AppDatabase
import com.norvira.recipe.detail.RecipeDetailActivity
import org.koin.android.ext.android.inject

/** The cookbook tab: the recipes the customer received, each opening its recipe. */
class CookbookFragment : Fragment(R.layout.fragment_cookbook) {
    private val database: AppDatabase by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.cookbook_list)
        // The empty view is shown in place of the list while the adapter has no rows.
        list.emptyView = view.findViewById(R.id.cookbook_empty)
        database.customerRecipeDao.getRecipes().observe(viewLifecycleOwner) { recipes ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, recipes.map { it.title })
            list.setOnItemClickListener { _, _, position, _ ->
                startActivity(RecipeDetailActivity.createIntent(requireContext(), recipes[position].id, false, false))
            }
        }
    }
}
