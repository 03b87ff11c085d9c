/* Stand-in for OkGo 3.x (not served): cookies kept in memory per host, dropped when expired. */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        List<Cookie> old = cookies.get(url.host());
        if (old == null) cookies.put(url.host(), old = new ArrayList<>());
        for (Cookie c : list) {
            for (Iterator<Cookie> it = old.iterator(); it.hasNext(); ) {
                Cookie o = it.next();
                if (o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path())) it.remove();
            }
            old.add(c);
        }
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (List<Cookie> list : cookies.values()) {
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                Cookie c = it.next();
                if (c.expiresAt() < now) it.remove();
                else if (c.matches(url)) out.add(c);
            }
        }
        return out;
    }
}
