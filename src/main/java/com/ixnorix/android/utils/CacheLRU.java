/*
 * LinkedHashMap that drops its eldest entry after an insert pushes its size past maxEntries. It
 * uses the insertion-order constructor, so eviction follows insertion order, not access order.
 */
package com.ixnorix.android.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheLRU<K, V> extends LinkedHashMap<K, V>
{
  private static final long serialVersionUID = -9113547136844065755L;
  private static final int DEFAULT_MAX_ENTRIES = 1000;
  private final int maxEntries;

  public CacheLRU(int initialCapacity, int maxEntries)
  {
    super(initialCapacity);
    // A non-positive limit falls back to 1000, the same value as DEFAULT_MAX_ENTRIES.
    if (maxEntries <= 0)
      maxEntries = 1000;
    this.maxEntries = maxEntries;
  }

  protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    return super.size() > this.maxEntries;
  }
}
