/*
 * Null-tolerant helpers for lists, collections and maps: emptiness checks that treat null as
 * empty, containment and removal that return quietly on null or empty input, order-keeping union
 * and filtering into new lists, a maximum over longs, per-element logging, and merging of integer
 * intervals. The methods are static and independent of each other. The only shared type is
 * Interval, whose objects mergeIntervals sorts and widens in place.
 */
package us.zoom.libtools.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import us.zoom.core.helper.ZMLog;

/**
 *  collections utils
 */
public class ZmCollectionsUtils {

    public interface Predicate<T> {

        /**
         * decide whether an element is kept
         *
         * @param t the element to check
         * @return true to keep the element
         */
        boolean test(T t);
    }


    /**
     * A null or empty list gives false for any target, null included.
     */
    public static <T> boolean contains(List<T> list, T target) {
        if (list != null && !list.isEmpty()) {
            return list.contains(target);
        }
        return false;
    }


    /**
     * union
     */
    public static <T> List<T> union(List<T> list1, List<T> list2) {
        // When both lists have elements, list1 and then list2 are concatenated and repeats are
        // dropped, keeping the first occurrence. For example, [1,2] and [2,3] give [1,2,3].
        if (!isCollectionEmpty(list1) && !isCollectionEmpty(list2)) {
            List<T> unionResult = new ArrayList<>(list1);
            unionResult.addAll(list2);
            // merge
            if (ZmOsUtils.isAtLeastN()) {
                // Both branches keep encounter order; they differ only in how the repeats are
                // removed.
                unionResult = (List<T>) unionResult.stream()
                        .distinct()
                        .collect(Collectors.toList());
            } else {
                LinkedHashSet<T> tempSet = new LinkedHashSet<>(unionResult);
                unionResult.clear();
                unionResult.addAll(tempSet);
            }

            return unionResult;
        } else if (!isCollectionEmpty(list1)) {
            // With one side null or empty, the other list itself is returned, not a copy, and its
            // own duplicates are kept.
            return list1;
        } else if (!isCollectionEmpty(list2)) {
            return list2;
        }
        return new ArrayList<>();
    }

    /**
     * @param t    first element, added when not null
     * @param list elements appended after it
     * @param <T>  element type
     * @return a new list with t followed by the elements of list
     */
    public static <T> List<T> union(T t, List<T> list) {
        List<T> result = new ArrayList<>();
        if (t != null) {
            result.add(t);
        }
        if (!isCollectionEmpty(list)) {
            result.addAll(list);
        }
        return result;
    }

    public static <T> boolean isCollectionEmpty(Collection<T> t) {
        return t == null || t.isEmpty();
    }

    public static <T> boolean isListEmpty(List<T> t) {
        return t == null || t.isEmpty();
    }

    public static <T, K> boolean isMapEmpty(Map<T, K> t) {
        return t == null || t.isEmpty();
    }

    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // Always returns a new list, empty for a null or empty input. The predicate is only called
        // when the list has elements.
        ArrayList<T> filtered = new ArrayList<>(5);
        if (isListEmpty(list)) {
            return filtered;
        }
        for (T t : list) {
            if (predicate.test(t)) {
                filtered.add(t);
            }
        }
        return filtered;
    }


    public static long maxNumber(long... longs) {
        if (longs.length == 0) {
            return 0;
        }
        // Starts from Long.MIN_VALUE so all-negative input works: (3, -7, 5) gives 5 and (-4, -2)
        // gives -2.
        long max = Long.MIN_VALUE;
        for (long curr : longs) {
            max = Math.max(max, curr);
        }
        return max;
    }


    public static boolean containsNotEmpty(List<String> source, String target) {
        // A null or empty target is never reported as contained, even if the list holds an empty
        // string.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            if (source != null && !source.isEmpty()) {
                return source.contains(target);
            }
        }
        return false;
    }


    /**
     * Sorts the caller's list in place by start and rewrites end on the caller's Interval objects;
     * the result holds those same objects.
     */
    public static List<Interval> mergeIntervals(List<Interval> intervals) {
        if (intervals == null || intervals.isEmpty()) {
            return new ArrayList<>();
        }

        // 对区间列表按照起始点进行排序
        Collections.sort(intervals, new Comparator<Interval>() {
            @Override
            public int compare(Interval interval1, Interval interval2) {
                return Integer.compare(interval1.start, interval2.start);
            }
        });

        List<Interval> mergedIntervals = new ArrayList<>();
        Interval currentInterval = intervals.get(0);
        mergedIntervals.add(currentInterval);

        for (int i = 1; i < intervals.size(); i++) {
            Interval nextInterval = intervals.get(i);
            // Overlapping or adjacent ranges merge: [1,3],[4,6],[8,9] gives [1,6],[8,9], because
            // 4-1 <= 3 but 8-1 > 6. A merged range keeps the label of its first interval.
            if (nextInterval.start - 1 <= currentInterval.end) {
                // 合并区间
                currentInterval.end = Math.max(currentInterval.end, nextInterval.end);
            } else {
                // 当前区间和下一个区间不再相邻，添加到合并后的区间列表中
                currentInterval = nextInterval;
                mergedIntervals.add(currentInterval);
            }
        }

        return mergedIntervals;
    }

    /**
     * Mutable range whose end is rewritten by mergeIntervals, which joins a range ending at n with
     * one starting at n+1.
     */
    public static class Interval {
        public int start;
        public int end;
        public CharSequence label;

        public Interval(int start, int end,CharSequence label) {
            this.start = start;
            this.end = end;
            this.label = label;
        }
    }

    /**
     * Logs one debug line per element in iteration order, each prefixed with " ,". A null or empty
     * collection gets a single line instead.
     */
    public static <T> void print(String tag,Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            ZMLog.d(tag,"collection is empty");
            return;
        }
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            ZMLog.d(tag," ," + iterator.next());
        }
    }

    public static <T> void removeSafely(Collection<T> collection, T target) {
        // Does nothing for a null target or a null or empty collection; otherwise
        // Collection.remove drops at most one matching element.
        if (target != null && collection != null && !collection.isEmpty()) {
            collection.remove(target);
        }
    }

}
