// Stands in for OkGo 3.x com.lzy.okgo.cookie.store.DBCookieStore: cookies kept per host in the app's SQLite
// database, session cookies included, so a login survives a restart.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final SQLiteDatabase db;

    public DBCookieStore(Context context) {
        db = context.openOrCreateDatabase("okgo_cookie.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS cookie (host TEXT, name TEXT, value TEXT, domain TEXT, path TEXT,"
                + " expiresAt INTEGER, secure INTEGER, httpOnly INTEGER, hostOnly INTEGER, PRIMARY KEY (host, name, domain, path))");
    }

    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie c : cookies) {
            if (c.expiresAt() < System.currentTimeMillis()) {
                db.execSQL("DELETE FROM cookie WHERE host = ? AND name = ? AND domain = ? AND path = ?",
                        new Object[]{url.host(), c.name(), c.domain(), c.path()});
            } else {
                db.execSQL("INSERT OR REPLACE INTO cookie VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{url.host(), c.name(),
                        c.value(), c.domain(), c.path(), c.expiresAt(), c.secure() ? 1 : 0, c.httpOnly() ? 1 : 0, c.hostOnly() ? 1 : 0});
            }
        }
    }

    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name, value, domain, path, expiresAt, secure, httpOnly, hostOnly FROM cookie"
                + " WHERE host = ? AND expiresAt >= ?", new String[]{url.host(), String.valueOf(System.currentTimeMillis())})) {
            while (c.moveToNext()) {
                Cookie.Builder b = new Cookie.Builder().name(c.getString(0)).value(c.getString(1)).path(c.getString(3))
                        .expiresAt(c.getLong(4));
                if (c.getInt(7) == 1) b.hostOnlyDomain(c.getString(2)); else b.domain(c.getString(2));
                if (c.getInt(5) == 1) b.secure();
                if (c.getInt(6) == 1) b.httpOnly();
                Cookie cookie = b.build();
                if (cookie.matches(url)) cookies.add(cookie);
            }
        }
        return cookies;
    }
}
