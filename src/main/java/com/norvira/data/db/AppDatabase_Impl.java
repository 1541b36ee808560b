package com.norvira.data.db;

import android.content.Context;

import app.data.local.db.dao.BannerDao;
import app.data.local.db.dao.BannerDao_Impl;
import app.data.local.db.dao.CustomerRecipeDao;
import app.data.local.db.dao.CustomerRecipeDao_Impl;
import app.data.local.db.dao.DeliveryDao;
import app.data.local.db.dao.DeliveryDao_Impl;
import app.data.local.db.dao.RecipeDao;
import app.data.local.db.dao.RecipeDao_Impl;

import i0.w.a0.d;
import i0.w.g;
import i0.w.n;
import i0.w.r;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that creates the schema, checks it against what is found on disk, clears every
 * table and hands out one DAO instance per type.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The DAO fields are volatile because the getters read them outside the lock. Without
     * volatile, another thread could see a non-null reference to a DAO that is not yet fully
     * constructed.
     */
    public volatile BannerDao _bannerDao;

    public volatile CustomerRecipeDao _customerRecipeDao;

    public volatile DeliveryDao _deliveryDao;

    public volatile RecipeDao _recipeDao;

    @Override
    public i0.y.a.c f(final g configuration) {
        // The two hash strings passed after this callback must stay in step with the identity hash
        // written into room_master_table in a(db). If the schema changes, the CREATE statements,
        // the checks in b(db) and these strings all have to change together.
        final r _openHelper = new r(configuration, new r.a(34000) {
            @Override
            public void a(final i0.y.a.b db) {
                // The columns declared nullable here (image_url, position, button_text,
                // button_target) must also be marked not-null = false in b(db). Otherwise the
                // comparison there fails for this table.
                db.R("CREATE TABLE IF NOT EXISTS `banners` (`banner_id` INTEGER NOT NULL, `banner_type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT, `position` INTEGER, `button_text` TEXT, `button_target` TEXT, PRIMARY KEY(`banner_id`))");
                db.R("CREATE INDEX IF NOT EXISTS `index_banners_banner_type` ON `banners` (`banner_type`)");
                db.R("CREATE TABLE IF NOT EXISTS `customer_recipes` (`recipe_id` INTEGER NOT NULL, `delivery_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `image_url` TEXT NOT NULL, `delivery_date` INTEGER, `user_rating` INTEGER NOT NULL, PRIMARY KEY(`recipe_id`))");
                db.R("CREATE INDEX IF NOT EXISTS `index_customer_recipes_delivery_date` ON `customer_recipes` (`delivery_date`)");
                db.R("CREATE TABLE IF NOT EXISTS `deliveries` (`delivery_id` INTEGER NOT NULL, `state` TEXT NOT NULL, `delivery_date` INTEGER, `delivery_start_hour` INTEGER NOT NULL, `delivery_end_hour` INTEGER NOT NULL, `address_id` INTEGER NOT NULL, `lock_date` INTEGER, `is_state_editable` INTEGER NOT NULL, `is_delivery_info_editable` INTEGER NOT NULL, `person_count` INTEGER NOT NULL, PRIMARY KEY(`delivery_id`))");
                db.R("CREATE INDEX IF NOT EXISTS `index_deliveries_delivery_date` ON `deliveries` (`delivery_date`)");
                // The primary key spans product_id, product_type and delivery_id. The same product
                // can therefore appear once per delivery and per type, and a row repeating all
                // three collides with the existing one.
                db.R("CREATE TABLE IF NOT EXISTS `deliveries_products` (`product_id` INTEGER NOT NULL, `product_type` TEXT NOT NULL, `delivery_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `quantity` INTEGER NOT NULL, PRIMARY KEY(`product_id`, `product_type`, `delivery_id`))");
                db.R("CREATE INDEX IF NOT EXISTS `index_deliveries_products_delivery_id` ON `deliveries_products` (`delivery_id`)");
                db.R("CREATE TABLE IF NOT EXISTS `recipes` (`recipe_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `image_url` TEXT NOT NULL, PRIMARY KEY(`recipe_id`))");
                // Ingredients are keyed by recipe, type, person count and name together. One
                // recipe can hold the same ingredient name for different person counts or types.
                db.R("CREATE TABLE IF NOT EXISTS `recipes_ingredients` (`recipe_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `nb_person` INTEGER NOT NULL, `name` TEXT NOT NULL, `quantity_weight` TEXT NOT NULL, `quantity_number` TEXT NOT NULL, `caliber_symbol` TEXT NOT NULL, `tags` TEXT NOT NULL, `origin` TEXT NOT NULL, `allergens` TEXT NOT NULL, `allergen_traces` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `type`, `nb_person`, `name`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_nutritional_data` (`recipe_id` INTEGER NOT NULL, `nb_person` INTEGER NOT NULL, `kilo_calories` TEXT NOT NULL, `fat` TEXT NOT NULL, `saturated_fat` TEXT NOT NULL, `carbohydrate` TEXT NOT NULL, `sugar_carbohydrate` TEXT NOT NULL, `fiber` TEXT NOT NULL, `protein` TEXT NOT NULL, `salt` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `nb_person`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_remote_keys` (`recipe_id` INTEGER NOT NULL, `prev_key` INTEGER, `next_key` INTEGER, PRIMARY KEY(`recipe_id`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_steps` (`recipe_id` INTEGER NOT NULL, `food_processor` TEXT NOT NULL, `step_id` INTEGER NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `food_processor`, `step_id`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_times` (`recipe_id` INTEGER NOT NULL, `nb_person` INTEGER NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `nb_person`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_tools` (`recipe_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `quantity` INTEGER NOT NULL, PRIMARY KEY(`recipe_id`, `name`))");
                db.R("CREATE TABLE IF NOT EXISTS `recipes_videos` (`recipe_id` INTEGER NOT NULL, `video_id` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`recipe_id`, `video_id`))");
                // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites
                // that row instead of adding a second one when this runs again.
                db.R("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.R("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ea079ec290c24268947bbb590514d4c')");
            }

            @Override
            public r.b b(final i0.y.a.b db) {
                final HashMap<String, d.a> _columnsBanners = new HashMap<String, d.a>(8);
                // The fourth argument is the column's position in the primary key: 1 for a
                // single-column key, 1..n for composite keys in declared order, and 0 for columns
                // outside the key. For example, deliveries_products uses product_id=1,
                // product_type=2, delivery_id=3.
                _columnsBanners.put("banner_id", new d.a("banner_id", "INTEGER", true, 1, null, 1));
                _columnsBanners.put("banner_type", new d.a("banner_type", "TEXT", true, 0, null, 1));
                _columnsBanners.put("title", new d.a("title", "TEXT", true, 0, null, 1));
                _columnsBanners.put("description", new d.a("description", "TEXT", true, 0, null, 1));
                _columnsBanners.put("image_url", new d.a("image_url", "TEXT", false, 0, null, 1));
                _columnsBanners.put("position", new d.a("position", "INTEGER", false, 0, null, 1));
                _columnsBanners.put("button_text", new d.a("button_text", "TEXT", false, 0, null, 1));
                _columnsBanners.put("button_target", new d.a("button_target", "TEXT", false, 0, null, 1));
                // No table declares foreign keys, so every foreign-key set is empty. Adding one to
                // a CREATE statement without adding it here would make the comparison fail.
                final HashSet<d.b> _foreignKeysBanners = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesBanners = new HashSet<d.d_2>(1);
                // The index name and its column list must match the CREATE INDEX statement
                // exactly. The false flag agrees with those indices being created without UNIQUE.
                _indicesBanners.add(new d.d_2("index_banners_banner_type", false, Arrays.asList("banner_type")));
                final d _infoBanners = new d("banners", _columnsBanners, _foreignKeysBanners, _indicesBanners);
                final d _existingBanners = d.a(db, "banners");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices causes the failed result to be returned. No table is altered here.
                if (!_infoBanners.equals(_existingBanners)) {
                    return new r.b(false, "banners(com.norvira.data.db.entity.Banner).\n"
                            + " Expected:\n" + _infoBanners + "\n"
                            + " Found:\n" + _existingBanners);
                }
                final HashMap<String, d.a> _columnsCustomerRecipes = new HashMap<String, d.a>(6);
                _columnsCustomerRecipes.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsCustomerRecipes.put("delivery_id", new d.a("delivery_id", "INTEGER", true, 0, null, 1));
                _columnsCustomerRecipes.put("title", new d.a("title", "TEXT", true, 0, null, 1));
                _columnsCustomerRecipes.put("image_url", new d.a("image_url", "TEXT", true, 0, null, 1));
                _columnsCustomerRecipes.put("delivery_date", new d.a("delivery_date", "INTEGER", false, 0, null, 1));
                _columnsCustomerRecipes.put("user_rating", new d.a("user_rating", "INTEGER", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysCustomerRecipes = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesCustomerRecipes = new HashSet<d.d_2>(1);
                _indicesCustomerRecipes.add(new d.d_2("index_customer_recipes_delivery_date", false, Arrays.asList("delivery_date")));
                final d _infoCustomerRecipes = new d("customer_recipes", _columnsCustomerRecipes, _foreignKeysCustomerRecipes, _indicesCustomerRecipes);
                final d _existingCustomerRecipes = d.a(db, "customer_recipes");
                if (!_infoCustomerRecipes.equals(_existingCustomerRecipes)) {
                    return new r.b(false, "customer_recipes(com.norvira.data.db.entity.recipe.CustomerRecipe).\n"
                            + " Expected:\n" + _infoCustomerRecipes + "\n"
                            + " Found:\n" + _existingCustomerRecipes);
                }
                final HashMap<String, d.a> _columnsDeliveries = new HashMap<String, d.a>(10);
                _columnsDeliveries.put("delivery_id", new d.a("delivery_id", "INTEGER", true, 1, null, 1));
                _columnsDeliveries.put("state", new d.a("state", "TEXT", true, 0, null, 1));
                _columnsDeliveries.put("delivery_date", new d.a("delivery_date", "INTEGER", false, 0, null, 1));
                _columnsDeliveries.put("delivery_start_hour", new d.a("delivery_start_hour", "INTEGER", true, 0, null, 1));
                _columnsDeliveries.put("delivery_end_hour", new d.a("delivery_end_hour", "INTEGER", true, 0, null, 1));
                _columnsDeliveries.put("address_id", new d.a("address_id", "INTEGER", true, 0, null, 1));
                _columnsDeliveries.put("lock_date", new d.a("lock_date", "INTEGER", false, 0, null, 1));
                _columnsDeliveries.put("is_state_editable", new d.a("is_state_editable", "INTEGER", true, 0, null, 1));
                _columnsDeliveries.put("is_delivery_info_editable", new d.a("is_delivery_info_editable", "INTEGER", true, 0, null, 1));
                _columnsDeliveries.put("person_count", new d.a("person_count", "INTEGER", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysDeliveries = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesDeliveries = new HashSet<d.d_2>(1);
                _indicesDeliveries.add(new d.d_2("index_deliveries_delivery_date", false, Arrays.asList("delivery_date")));
                final d _infoDeliveries = new d("deliveries", _columnsDeliveries, _foreignKeysDeliveries, _indicesDeliveries);
                final d _existingDeliveries = d.a(db, "deliveries");
                if (!_infoDeliveries.equals(_existingDeliveries)) {
                    return new r.b(false, "deliveries(com.norvira.data.db.entity.delivery.Delivery).\n"
                            + " Expected:\n" + _infoDeliveries + "\n"
                            + " Found:\n" + _existingDeliveries);
                }
                final HashMap<String, d.a> _columnsDeliveriesProducts = new HashMap<String, d.a>(5);
                _columnsDeliveriesProducts.put("product_id", new d.a("product_id", "INTEGER", true, 1, null, 1));
                _columnsDeliveriesProducts.put("product_type", new d.a("product_type", "TEXT", true, 2, null, 1));
                _columnsDeliveriesProducts.put("delivery_id", new d.a("delivery_id", "INTEGER", true, 3, null, 1));
                _columnsDeliveriesProducts.put("image_url", new d.a("image_url", "TEXT", true, 0, null, 1));
                _columnsDeliveriesProducts.put("quantity", new d.a("quantity", "INTEGER", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysDeliveriesProducts = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesDeliveriesProducts = new HashSet<d.d_2>(1);
                _indicesDeliveriesProducts.add(new d.d_2("index_deliveries_products_delivery_id", false, Arrays.asList("delivery_id")));
                final d _infoDeliveriesProducts = new d("deliveries_products", _columnsDeliveriesProducts, _foreignKeysDeliveriesProducts, _indicesDeliveriesProducts);
                final d _existingDeliveriesProducts = d.a(db, "deliveries_products");
                if (!_infoDeliveriesProducts.equals(_existingDeliveriesProducts)) {
                    return new r.b(false, "deliveries_products(com.norvira.data.db.entity.delivery.DeliveryProduct).\n"
                            + " Expected:\n" + _infoDeliveriesProducts + "\n"
                            + " Found:\n" + _existingDeliveriesProducts);
                }
                final HashMap<String, d.a> _columnsRecipes = new HashMap<String, d.a>(4);
                _columnsRecipes.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipes.put("title", new d.a("title", "TEXT", true, 0, null, 1));
                _columnsRecipes.put("path", new d.a("path", "TEXT", true, 0, null, 1));
                _columnsRecipes.put("image_url", new d.a("image_url", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipes = new HashSet<d.b>(0);
                // Recipe tables other than the delivery- and banner-related ones are created
                // without indices, so an empty index set is expected here.
                final HashSet<d.d_2> _indicesRecipes = new HashSet<d.d_2>(0);
                final d _infoRecipes = new d("recipes", _columnsRecipes, _foreignKeysRecipes, _indicesRecipes);
                final d _existingRecipes = d.a(db, "recipes");
                if (!_infoRecipes.equals(_existingRecipes)) {
                    return new r.b(false, "recipes(com.norvira.data.db.entity.recipe.Recipe).\n"
                            + " Expected:\n" + _infoRecipes + "\n"
                            + " Found:\n" + _existingRecipes);
                }
                final HashMap<String, d.a> _columnsRecipesIngredients = new HashMap<String, d.a>(11);
                _columnsRecipesIngredients.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesIngredients.put("type", new d.a("type", "TEXT", true, 2, null, 1));
                _columnsRecipesIngredients.put("nb_person", new d.a("nb_person", "INTEGER", true, 3, null, 1));
                _columnsRecipesIngredients.put("name", new d.a("name", "TEXT", true, 4, null, 1));
                _columnsRecipesIngredients.put("quantity_weight", new d.a("quantity_weight", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("quantity_number", new d.a("quantity_number", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("caliber_symbol", new d.a("caliber_symbol", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("tags", new d.a("tags", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("origin", new d.a("origin", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("allergens", new d.a("allergens", "TEXT", true, 0, null, 1));
                _columnsRecipesIngredients.put("allergen_traces", new d.a("allergen_traces", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesIngredients = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesIngredients = new HashSet<d.d_2>(0);
                final d _infoRecipesIngredients = new d("recipes_ingredients", _columnsRecipesIngredients, _foreignKeysRecipesIngredients, _indicesRecipesIngredients);
                final d _existingRecipesIngredients = d.a(db, "recipes_ingredients");
                if (!_infoRecipesIngredients.equals(_existingRecipesIngredients)) {
                    return new r.b(false, "recipes_ingredients(com.norvira.data.db.entity.recipe.RecipeIngredient).\n"
                            + " Expected:\n" + _infoRecipesIngredients + "\n"
                            + " Found:\n" + _existingRecipesIngredients);
                }
                final HashMap<String, d.a> _columnsRecipesNutritionalData = new HashMap<String, d.a>(10);
                _columnsRecipesNutritionalData.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesNutritionalData.put("nb_person", new d.a("nb_person", "INTEGER", true, 2, null, 1));
                _columnsRecipesNutritionalData.put("kilo_calories", new d.a("kilo_calories", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("fat", new d.a("fat", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("saturated_fat", new d.a("saturated_fat", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("carbohydrate", new d.a("carbohydrate", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("sugar_carbohydrate", new d.a("sugar_carbohydrate", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("fiber", new d.a("fiber", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("protein", new d.a("protein", "TEXT", true, 0, null, 1));
                _columnsRecipesNutritionalData.put("salt", new d.a("salt", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesNutritionalData = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesNutritionalData = new HashSet<d.d_2>(0);
                final d _infoRecipesNutritionalData = new d("recipes_nutritional_data", _columnsRecipesNutritionalData, _foreignKeysRecipesNutritionalData, _indicesRecipesNutritionalData);
                final d _existingRecipesNutritionalData = d.a(db, "recipes_nutritional_data");
                if (!_infoRecipesNutritionalData.equals(_existingRecipesNutritionalData)) {
                    return new r.b(false, "recipes_nutritional_data(com.norvira.data.db.entity.recipe.RecipeNutritionalData).\n"
                            + " Expected:\n" + _infoRecipesNutritionalData + "\n"
                            + " Found:\n" + _existingRecipesNutritionalData);
                }
                final HashMap<String, d.a> _columnsRecipesRemoteKeys = new HashMap<String, d.a>(3);
                _columnsRecipesRemoteKeys.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesRemoteKeys.put("prev_key", new d.a("prev_key", "INTEGER", false, 0, null, 1));
                _columnsRecipesRemoteKeys.put("next_key", new d.a("next_key", "INTEGER", false, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesRemoteKeys = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesRemoteKeys = new HashSet<d.d_2>(0);
                final d _infoRecipesRemoteKeys = new d("recipes_remote_keys", _columnsRecipesRemoteKeys, _foreignKeysRecipesRemoteKeys, _indicesRecipesRemoteKeys);
                final d _existingRecipesRemoteKeys = d.a(db, "recipes_remote_keys");
                if (!_infoRecipesRemoteKeys.equals(_existingRecipesRemoteKeys)) {
                    return new r.b(false, "recipes_remote_keys(com.norvira.data.db.entity.recipe.RecipeRemoteKey).\n"
                            + " Expected:\n" + _infoRecipesRemoteKeys + "\n"
                            + " Found:\n" + _existingRecipesRemoteKeys);
                }
                final HashMap<String, d.a> _columnsRecipesSteps = new HashMap<String, d.a>(4);
                _columnsRecipesSteps.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesSteps.put("food_processor", new d.a("food_processor", "TEXT", true, 2, null, 1));
                _columnsRecipesSteps.put("step_id", new d.a("step_id", "INTEGER", true, 3, null, 1));
                _columnsRecipesSteps.put("text", new d.a("text", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesSteps = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesSteps = new HashSet<d.d_2>(0);
                final d _infoRecipesSteps = new d("recipes_steps", _columnsRecipesSteps, _foreignKeysRecipesSteps, _indicesRecipesSteps);
                final d _existingRecipesSteps = d.a(db, "recipes_steps");
                if (!_infoRecipesSteps.equals(_existingRecipesSteps)) {
                    return new r.b(false, "recipes_steps(com.norvira.data.db.entity.recipe.RecipeStep).\n"
                            + " Expected:\n" + _infoRecipesSteps + "\n"
                            + " Found:\n" + _existingRecipesSteps);
                }
                final HashMap<String, d.a> _columnsRecipesTimes = new HashMap<String, d.a>(3);
                _columnsRecipesTimes.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesTimes.put("nb_person", new d.a("nb_person", "INTEGER", true, 2, null, 1));
                _columnsRecipesTimes.put("time", new d.a("time", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesTimes = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesTimes = new HashSet<d.d_2>(0);
                final d _infoRecipesTimes = new d("recipes_times", _columnsRecipesTimes, _foreignKeysRecipesTimes, _indicesRecipesTimes);
                final d _existingRecipesTimes = d.a(db, "recipes_times");
                if (!_infoRecipesTimes.equals(_existingRecipesTimes)) {
                    return new r.b(false, "recipes_times(com.norvira.data.db.entity.recipe.RecipeTime).\n"
                            + " Expected:\n" + _infoRecipesTimes + "\n"
                            + " Found:\n" + _existingRecipesTimes);
                }
                final HashMap<String, d.a> _columnsRecipesTools = new HashMap<String, d.a>(3);
                _columnsRecipesTools.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesTools.put("name", new d.a("name", "TEXT", true, 2, null, 1));
                _columnsRecipesTools.put("quantity", new d.a("quantity", "INTEGER", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesTools = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesTools = new HashSet<d.d_2>(0);
                final d _infoRecipesTools = new d("recipes_tools", _columnsRecipesTools, _foreignKeysRecipesTools, _indicesRecipesTools);
                final d _existingRecipesTools = d.a(db, "recipes_tools");
                if (!_infoRecipesTools.equals(_existingRecipesTools)) {
                    return new r.b(false, "recipes_tools(com.norvira.data.db.entity.recipe.RecipeTool).\n"
                            + " Expected:\n" + _infoRecipesTools + "\n"
                            + " Found:\n" + _existingRecipesTools);
                }
                final HashMap<String, d.a> _columnsRecipesVideos = new HashMap<String, d.a>(3);
                _columnsRecipesVideos.put("recipe_id", new d.a("recipe_id", "INTEGER", true, 1, null, 1));
                _columnsRecipesVideos.put("video_id", new d.a("video_id", "TEXT", true, 2, null, 1));
                _columnsRecipesVideos.put("title", new d.a("title", "TEXT", true, 0, null, 1));
                final HashSet<d.b> _foreignKeysRecipesVideos = new HashSet<d.b>(0);
                final HashSet<d.d_2> _indicesRecipesVideos = new HashSet<d.d_2>(0);
                final d _infoRecipesVideos = new d("recipes_videos", _columnsRecipesVideos, _foreignKeysRecipesVideos, _indicesRecipesVideos);
                final d _existingRecipesVideos = d.a(db, "recipes_videos");
                if (!_infoRecipesVideos.equals(_existingRecipesVideos)) {
                    return new r.b(false, "recipes_videos(com.norvira.data.db.entity.recipe.RecipeVideo).\n"
                            + " Expected:\n" + _infoRecipesVideos + "\n"
                            + " Found:\n" + _existingRecipesVideos);
                }
                // Reached only when all twelve tables matched.
                return new r.b(true, null);
            }
        }, "1ea079ec290c24268947bbb590514d4c", "fced083b80ca078ebe6cf505e0b556a3");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Only a null context is rejected here. A null name is passed through unchecked.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured factory is expected to be the framework helper factory
        final i0.y.a.g.c factory = (i0.y.a.g.c) configuration.a;
        return new i0.y.a.g.b(context, name, _openHelper, false);
    }

    @Override
    public n e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists all twelve tables by name. A table added to the schema but left out here would not
        // be part of this object.
        return new n(this, _shadowTablesMap, _viewTables, "banners","customer_recipes","deliveries","deliveries_products","recipes","recipes_ingredients","recipes_nutritional_data","recipes_remote_keys","recipes_steps","recipes_times","recipes_tools","recipes_videos");
    }

    @Override
    public void d() {
        super.a();
        final i0.y.a.b _db = d_3.w0();
        // All DELETE statements run between super.c() and super.n(), so they are grouped as one
        // unit.
        try {
            super.c();
            _db.R("DELETE FROM `banners`");
            _db.R("DELETE FROM `customer_recipes`");
            _db.R("DELETE FROM `deliveries`");
            _db.R("DELETE FROM `deliveries_products`");
            _db.R("DELETE FROM `recipes`");
            _db.R("DELETE FROM `recipes_ingredients`");
            _db.R("DELETE FROM `recipes_nutritional_data`");
            _db.R("DELETE FROM `recipes_remote_keys`");
            _db.R("DELETE FROM `recipes_steps`");
            _db.R("DELETE FROM `recipes_times`");
            _db.R("DELETE FROM `recipes_tools`");
            _db.R("DELETE FROM `recipes_videos`");
            super.n();
        } finally {
            super.g();
            _db.y0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when e0() returns false. Otherwise the space freed by the deletes
            // is not reclaimed here.
            if (!_db.e0()) {
                _db.R("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> h() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BannerDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CustomerRecipeDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(DeliveryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RecipeDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public DeliveryDao getDeliveryDao() {
        if (_deliveryDao != null) {
            return _deliveryDao;
        } else {
            synchronized(this) {
                if(_deliveryDao == null) {
                    // The DAO is bound to this database instance. Each database object therefore
                    // owns its own set of DAOs.
                    _deliveryDao = new DeliveryDao_Impl(this);
                }
                return _deliveryDao;
            }
        }
    }

    @Override
    public CustomerRecipeDao getCustomerRecipeDao() {
        if (_customerRecipeDao != null) {
            return _customerRecipeDao;
        } else {
            synchronized(this) {
                if(_customerRecipeDao == null) {
                    _customerRecipeDao = new CustomerRecipeDao_Impl(this);
                }
                return _customerRecipeDao;
            }
        }
    }

    @Override
    public RecipeDao getRecipeDao() {
        if (_recipeDao != null) {
            return _recipeDao;
        } else {
            synchronized(this) {
                if(_recipeDao == null) {
                    _recipeDao = new RecipeDao_Impl(this);
                }
                return _recipeDao;
            }
        }
    }

    @Override
    public BannerDao getBannerDao() {
        if (_bannerDao != null) {
            return _bannerDao;
        } else {
            synchronized(this) {
                if(_bannerDao == null) {
                    _bannerDao = new BannerDao_Impl(this);
                }
                return _bannerDao;
            }
        }
    }
}
