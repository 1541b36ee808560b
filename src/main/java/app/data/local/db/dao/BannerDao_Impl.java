package app.data.local.db.dao;

import androidx.room.RoomDatabase;

public final class BannerDao_Impl implements BannerDao {
    public BannerDao_Impl(RoomDatabase __db) {
    }
}
