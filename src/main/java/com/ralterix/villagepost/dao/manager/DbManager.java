/*
 * Stores each user's shopping cart in one local SQLite table keyed by user id, goods id and SKU
 * id. A single shared instance holds the open helper and the current user: LoginActivity calls
 * init after login, getDb reopens from saved preferences when init has not run since start-up, and
 * loginOut closes the helper. Every read or write goes through getDb and does nothing, or returns
 * null, while no user is known. All users share one file, so closing or switching users never
 * deletes another user's rows.
 */
package com.ralterix.villagepost.dao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.ralterix.villagepost.entity.Goods;
import com.ralterix.villagepost.entity.dao.GoodsEntity;
import com.ralterix.villagepost.entity.dao.StoreEntity;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车数据库，按用户保存
 */
public class DbManager {

    private static final String TABLE = "cart";
    private static final DbManager INSTANCE = new DbManager();

    /**
     * Null until init; set and cleared together with mUserId.
     */
    private SQLiteOpenHelper mHelper;
    private String mUserId;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /**
     * Closing the previous helper first means a second login switches users without leaving the
     * old database open. The schema is version 1 with an empty upgrade, and its primary key is
     * what lets addCat merge repeated additions through replace.
     */
    public void init(Context context, String userId) {
        loginOut();
        mUserId = userId;
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "cart.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT NOT NULL, goods_id INTEGER NOT NULL,"
                        + " sku_id TEXT NOT NULL, major_pic TEXT, name TEXT, shop_id INTEGER, shop_name TEXT,"
                        + " shop_logo TEXT, price REAL, quantity INTEGER, color TEXT, size TEXT,"
                        + " PRIMARY KEY (user_id, goods_id, sku_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 没有调用 init 时（如重启后已登录），按保存的登录信息打开
     */
    private SQLiteDatabase getDb() {
        if (mUserId == null) {
            String userId = SPUtils.getInstance().getString("user_id");
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("token")) && !TextUtils.isEmpty(userId)) {
                init(Utils.getApp(), userId);
            }
        }
        // Without both a saved token and a saved user id, the cart stays closed and callers get
        // null.
        return mUserId == null ? null : mHelper.getWritableDatabase();
    }

    /**
     * 加入购物车，同一商品同一规格的数量加上 quantity
     */
    public void addCat(Goods goods, int quantity, Sku sku) {
        SQLiteDatabase db = getDb();
        if (db == null) {
            return;
        }
        GoodsEntity entity = goods.covertGoodsEntity();
        ContentValues values = new ContentValues();
        // With a SKU, the row uses the SKU's id and selling price and copies its colour and size
        // attributes; without one, the SKU id is the empty string, because the key column cannot
        // be null.
        if (sku != null) {
            values.put("sku_id", sku.getId());
            entity.setPrice(sku.getSellingPrice());
            for (SkuAttribute attribute : sku.getAttributes()) {
                if ("颜色".equals(attribute.getKey())) {
                    values.put("color", attribute.getValue());
                } else if ("尺码".equals(attribute.getKey())) {
                    values.put("size", attribute.getValue());
                }
            }
        } else {
            values.put("sku_id", "");
        }
        // Example: with 2 already in the cart, quantity 3 gives 5; the replace below then
        // overwrites the whole row, so name, price, colour and size all come from this call.
        try (Cursor c = db.query(TABLE, new String[]{"quantity"}, "user_id = ? AND goods_id = ? AND sku_id = ?",
                new String[]{mUserId, String.valueOf(entity.getId()), values.getAsString("sku_id")}, null, null, null)) {
            if (c.moveToFirst()) {
                quantity += c.getInt(0);
            }
        }
        values.put("user_id", mUserId);
        values.put("goods_id", entity.getId());
        values.put("major_pic", entity.getMajorPic());
        values.put("name", entity.getName());
        values.put("shop_id", entity.getShopId());
        values.put("shop_name", entity.getShopName());
        values.put("shop_logo", entity.getShopLogo());
        values.put("price", entity.getPrice());
        values.put("quantity", quantity);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 购物车商品按店铺分组
     */
    public List<StoreEntity> getCatShopList() {
        SQLiteDatabase db = getDb();
        if (db == null) {
            return null;
        }
        Map<Integer, StoreEntity> stores = new LinkedHashMap<>();
        // Ordering by shop id keeps each shop's goods together, and the LinkedHashMap keeps the
        // shops in that order; within a shop, rows come in rowid order.
        try (Cursor c = db.query(TABLE, null, "user_id = ?", new String[]{mUserId}, null, null, "shop_id, rowid")) {
            while (c.moveToNext()) {
                GoodsEntity goods = new GoodsEntity();
                goods.setId(c.getInt(c.getColumnIndexOrThrow("goods_id")));
                String skuId = c.getString(c.getColumnIndexOrThrow("sku_id"));
                // The empty SKU id written by addCat is turned back into null here, and
                // deleteGoods turns null back into empty, so the two stay in step.
                goods.setSkuId(skuId.isEmpty() ? null : skuId);
                goods.setMajorPic(c.getString(c.getColumnIndexOrThrow("major_pic")));
                goods.setName(c.getString(c.getColumnIndexOrThrow("name")));
                goods.setShopId(c.getInt(c.getColumnIndexOrThrow("shop_id")));
                goods.setShopName(c.getString(c.getColumnIndexOrThrow("shop_name")));
                goods.setShopLogo(c.getString(c.getColumnIndexOrThrow("shop_logo")));
                goods.setPrice(c.getDouble(c.getColumnIndexOrThrow("price")));
                // The cart count travels in stockQuantity.
                goods.setStockQuantity(c.getInt(c.getColumnIndexOrThrow("quantity")));
                goods.setColor(c.getString(c.getColumnIndexOrThrow("color")));
                goods.setSize(c.getString(c.getColumnIndexOrThrow("size")));

                StoreEntity store = stores.get(goods.getShopId());
                if (store == null) {
                    store = new StoreEntity();
                    store.setId(goods.getShopId());
                    store.setName(goods.getShopName());
                    store.setLogo(goods.getShopLogo());
                    store.setGoodsList(new ArrayList<>());
                    stores.put(goods.getShopId(), store);
                }
                store.getGoodsList().add(goods);
            }
        }
        // An empty cart gives an empty list, not null; null only means no database is open.
        return new ArrayList<>(stores.values());
    }

    public void deleteGoods(GoodsEntity goods) {
        SQLiteDatabase db = getDb();
        if (db != null) {
            db.delete(TABLE, "user_id = ? AND goods_id = ? AND sku_id = ?", new String[]{mUserId,
                    String.valueOf(goods.getId()), goods.getSkuId() == null ? "" : goods.getSkuId()});
        }
    }

    /**
     * 退出登录，关闭数据库，购物车留在该用户名下
     */
    public void loginOut() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        mUserId = null;
    }
}
