package com.pt.mobileapp.presenter.utility;

/**
 * Bonjour(mDNS)搜索到的一个服务: its instance name and its URL (e.g. "http://192.168.1.20:631").
 * Two services are equal when both name and URL are equal.
 */
public class Service {

    public final String name;
    public final String url;

    public Service(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Service)) {
            return false;
        }
        Service other = (Service) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return name + " " + url;
    }
}
