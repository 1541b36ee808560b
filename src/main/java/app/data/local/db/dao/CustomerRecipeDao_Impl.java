package app.data.local.db.dao;

import androidx.room.RoomDatabase;

public final class CustomerRecipeDao_Impl implements CustomerRecipeDao {
    public CustomerRecipeDao_Impl(RoomDatabase __db) {
    }
}
