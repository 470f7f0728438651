/*
 * Ordered report server base URLs that StatCache.uploadFiles tries in turn, appending
 * "/livestatistics".
 */
package app.ixmevia;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ReportUrls {
    public static final List urls = CollectionsKt.listOf(new String[]{"https://stats1.example", "https://stats2.example", "https://stats3.example", "https://stats4.example", "https://stats5.example", "https://stats6.example"});
}
