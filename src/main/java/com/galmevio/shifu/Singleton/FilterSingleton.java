package com.galmevio.shifu.Singleton;

import java.util.ArrayList;

/**
 * The positions of the product filter chips that are checked; callers change the list in place.
 */
public class FilterSingleton {
    private static final FilterSingleton INSTANCE = new FilterSingleton();

    /**
     * The same list lives for the whole process, and getList hands out the list itself, not a
     * copy.
     */
    private final ArrayList<Integer> list = new ArrayList<>();

    public static FilterSingleton getInstance() { return INSTANCE; }

    public ArrayList<Integer> getList() { return list; }
}
